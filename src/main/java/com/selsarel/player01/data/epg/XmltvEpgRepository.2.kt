package com.selsarel.player01.data.epg

import android.util.Xml

import java.io.StringReader
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import org.xmlpull.v1.XmlPullParser

/**
 * Returns the programmes plus a map from each channel id to its first non-blank display name. A
 * malformed document makes the parser throw out of this function.
 */
private fun parseXmltv(xml: String): Pair<List<EpgProgramme>, Map<String, String>> {
    val parser = Xml.newPullParser()
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
    parser.setInput(StringReader(xml))
    val channelIdToName = linkedMapOf<String, String>()
    val out = mutableListOf<EpgProgramme>()
    var event = parser.eventType
    val textBuf = StringBuilder()
    var inDisplayName = false
    var pendingChannel = ""
    var pendingStart = ""
    var pendingStop = ""
    var pendingTitle = ""
    var inTitle = false
    var currentChannelId: String? = null
    while (event != XmlPullParser.END_DOCUMENT) {
        when (event) {
            XmlPullParser.START_TAG -> when (parser.name) {
                "channel" -> {
                    currentChannelId = parser.getAttributeValue(null, "id")?.trim()
                }
                "display-name" -> {
                    // A display-name outside a channel element is not collected.
                    inDisplayName = currentChannelId != null
                    textBuf.setLength(0)
                }
                "programme" -> {
                    pendingStart = parser.getAttributeValue(null, "start").orEmpty()
                    pendingStop = parser.getAttributeValue(null, "stop").orEmpty()
                    pendingChannel = parser.getAttributeValue(null, "channel")?.trim().orEmpty()
                    // Reset here so a programme with no title is dropped instead of taking the
                    // previous programme's title.
                    pendingTitle = ""
                }
                "title" -> {
                    inTitle = true
                    textBuf.setLength(0)
                }
            }
            XmlPullParser.TEXT -> {
                if (inDisplayName || inTitle) {
                    textBuf.append(parser.text)
                }
            }
            XmlPullParser.CDSECT -> {
                if (inDisplayName || inTitle) {
                    textBuf.append(parser.text)
                }
            }
            XmlPullParser.END_TAG -> when (parser.name) {
                "channel" -> currentChannelId = null
                "display-name" -> {
                    if (inDisplayName && currentChannelId != null) {
                        val name = textBuf.toString().trim()
                        if (name.isNotEmpty()) {
                            // putIfAbsent keeps a channel's first display name and ignores any
                            // later ones.
                            channelIdToName.putIfAbsent(currentChannelId, name)
                        }
                    }
                    inDisplayName = false
                }
                "title" -> {
                    pendingTitle = textBuf.toString().trim()
                    inTitle = false
                }
                "programme" -> {
                    val s = parseXmltvTime(pendingStart)
                    val e = parseXmltvTime(pendingStop)
                    // Unparseable times become 0, so a programme is kept only if its stop is after
                    // its start. A missing channel or title also drops it.
                    if (pendingChannel.isNotBlank() && pendingTitle.isNotBlank() && e > s) {
                        out.add(
                            EpgProgramme(
                                channelId = pendingChannel,
                                title = pendingTitle,
                                startMs = s,
                                endMs = e,
                            ),
                        )
                    }
                }
            }
        }
        event = parser.next()
    }
    return out to channelIdToName.toMap()
}

private fun parseXmltvTime(raw: String): Long {
    val t = raw.trim()
    // XMLTV times begin with 14 digits in yyyyMMddHHmmss form. Anything shorter, or any parse
    // failure, yields 0.
    if (t.length < 14) return 0L
    val force = t.substring(0, 14)
    val rest = t.substring(14).trim()
    return try {
        if (rest.isNotEmpty()) {
            // The remainder is a numeric offset, so a time of 120000 followed by +0300 is read as
            // 09:00 UTC.
            SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).parse("$force $rest")?.time ?: 0L
        } else {
            // Without an offset the time is taken as UTC, not the device zone.
            SimpleDateFormat("yyyyMMddHHmmss", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(force)?.time ?: 0L
        }
    } catch (_: Exception) {
        0L
    }
}
