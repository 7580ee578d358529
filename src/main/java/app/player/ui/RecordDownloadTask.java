/*
 * Copies the response for url into outputFile. A request carrying the url and a User-Agent header
 * is built and passed through client.a(...).g(). When response.d() holds and the body is non-null,
 * the body is streamed to the file. create makes a copy bound to a scope, invoke runs
 * invokeSuspend on that copy straight away and returns the unit value, and the body never
 * suspends.
 */
package app.player.ui;

import E0.b_2;

import E5.p_2;

import I5.d_2;

import J5.a_2;

import K5.j_2;

import R5.e;

import c6.B_2;
import app.coroutines.core.D_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import m6.C_2;
import m6.u_2;
import m6.z_2;

import x3.w_2;

public final class RecordDownloadTask extends j_2 implements e {

    /**
     * Set only by create; invokeSuspend casts it to B_2 and checks it before each read.
     */
    public Object scope;

    public final String url;
    public final u_2 client;
    public final File outputFile;

    public RecordDownloadTask(String str, u_2 u_2Var, File file, d_2 continuation) {
        super(2, continuation);
        this.url = str;
        this.client = u_2Var;
        this.outputFile = file;
    }

    @Override
    public final d_2 create(Object scope, d_2 continuation) {
        u_2 u_2Var = this.client;
        File file = this.outputFile;
        RecordDownloadTask playerChromeHostLayout$downloadRecord$1 = new RecordDownloadTask(this.url, u_2Var, file, continuation);
        playerChromeHostLayout$downloadRecord$1.scope = scope;
        return playerChromeHostLayout$downloadRecord$1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs a fresh copy bound to obj as its scope. The result of invokeSuspend is not used,
        // and unit is returned.
        RecordDownloadTask task = (RecordDownloadTask) create((B_2) obj, (d_2) obj2);
        p_2 unit = p_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
            m5.b_2.C(obj);
            B_2 coroutineScope = (B_2) this.scope;
            try {
                K0.p_2 builder = new K0.p_2();
                builder.E(this.url);
                builder.w("User-Agent", "DiPlayer-Record/2.1");
                b_2 request = builder.k();
                z_2 response = this.client.a(request).g();
                File file = this.outputFile;
                try {
                    if (response.d()) {
                        C_2 body = response.E;
                        if (body != null) {
                            InputStream inputStream = body.b();
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                try {
                                    // Copy the body until it ends or the scope is no longer active.
                                    byte[] bArr = new byte[65536];
                                    // A 200,000-byte body takes at least four reads: three full
                                    // 65,536-byte chunks and a final 3,392 bytes. If the scope
                                    // stops being active between reads, the file keeps only what
                                    // was written so far.
                                    while (D_2.s(coroutineScope)) {
                                        int i = inputStream.read(bArr);
                                        // read returns -1 at the end of the stream; a result of 0
                                        // also ends the copy.
                                        if (i <= 0) {
                                            break;
                                        }
                                        fileOutputStream.write(bArr, 0, i);
                                    }
                                } catch (Throwable th) {
                                    try {
                                        throw th;
                                    } catch (Throwable th2) {
                                        // On failure, w_2.q gets the output stream together with
                                        // the throwable, and then that throwable is rethrown. The
                                        // normal path passes null instead.
                                        w_2.q(fileOutputStream, th);
                                        throw th2;
                                    }
                                }
                                w_2.q(fileOutputStream, null);
                            } catch (Throwable th) {
                                try {
                                    throw th;
                                } catch (Throwable th2) {
                                    w_2.q(inputStream, th);
                                    throw th2;
                                }
                            }
                            w_2.q(inputStream, null);
                        }
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        w_2.q(response, th);
                        throw th2;
                    }
                }
                w_2.q(response, null);
            } catch (Exception unused) {
            }
            return p_2.a;
        } catch (Throwable th4) {
            throw rethrow(th4);
        }
    }

    /**
     * The unchecked cast to T lets a checked throwable be thrown without a throws clause; the
     * declared RuntimeException is never actually returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
