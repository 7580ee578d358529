/*
 * Parcelable user attribute holding a name, origin, timestamp and a value kept in one of three
 * nullable fields: long, double or string. Values arrive through the full constructor, which takes
 * each field directly, or the object constructor, which sorts one value by its runtime type.
 * writeToParcel writes the fields into numbered slots, and getValue returns the first one that is
 * set.
 */
package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserAttributeParcel extends u4.a_2
{
    public static final Parcelable.Creator<UserAttributeParcel> CREATOR;
    public final String name;
    public final String origin;
    public final Double doubleValue; //double
    public final Long longValue;
    public final String stringValue; //string
    public final long timestamp;
    public final int type;

    static {
        CREATOR = new D2.a_2(26);
    }

    /**
     * When type is 1, the double comes from the Float n, widened, and n2 is ignored; for any other
     * type n2 is used and n is ignored. For example, type 1 with n = 2.5f gives doubleValue 2.5.
     */
    public UserAttributeParcel(final int type, final String name, final long timestamp, final Long longValue, final Float n, final String stringValue, final String origin, final Double n2) {
        this.type = type;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        if (type == 1) {
            Double doubleValue;
            if (n != null) {
                doubleValue = (double)n;
            }
            else {
                doubleValue = null;
            }
            this.doubleValue = doubleValue;
        }
        else {
            this.doubleValue = n2;
        }
        this.stringValue = stringValue;
        this.origin = origin;
    }
    /**
     * Passes attribute.d as timestamp, e as value, c as name and b as origin to the object
     * constructor.
     */
    public UserAttributeParcel(Z1_2 attribute)
    {
        this(attribute.d, attribute.e, attribute.c, attribute.b);
    }
    /**
     * Always sets type 2 and fills only the field matching the value's class: Long, String or
     * Double. A null value leaves all three null. Any other class, such as an Integer 5, throws
     * IllegalArgumentException, so whole numbers must arrive boxed as Long.
     */
    public UserAttributeParcel(final long timestamp, final Object o, final String name, final String origin) {
        t4.w_2.e(name);
        this.type = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;
        if (o == null) {
            Double doubleValue = null;
            final Long longValue = null;
            String stringValue = null;
            this.longValue = longValue;
            this.doubleValue = doubleValue;
            this.stringValue = stringValue;
            return;
        }
        else {
            final boolean b = o instanceof Long;
            Double doubleValue = null;
            if (b) {
                this.longValue = (Long)o;
                doubleValue = null;
                String stringValue = null;
                this.doubleValue = doubleValue;
                this.stringValue = stringValue;
                return;
            }
            else {
                final boolean b2 = o instanceof String;
                String stringValue = null;
                if (b2) {
                    final Long longValue2 = null;
                    stringValue = (String)o;
                    this.longValue = longValue2;
                    this.doubleValue = doubleValue;
                    this.stringValue = stringValue;
                    return;
                }

                if (o instanceof Double)
                {
                    final Long longValue3 = null;
                    doubleValue = (Double)o;
                    this.longValue = longValue3;
                    this.doubleValue = doubleValue;
                    this.stringValue = stringValue;
                    return;
                }
                throw new IllegalArgumentException("User attribute given of un-supported type");
            }
        }
    }

    /**
     * Ids 1, 2, 3, 6 and 7 are written every time, while 4 and 8 are written only when the long or
     * double is present; id 5 is never written. The int and each long or double get a slot header
     * sized 4 or 8 before their bytes.
     */
    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int header = u6.d_2.g0(parcel, 20293);
        final int type = this.type;

        u6.d_2.i0(parcel, 1, 4);
        parcel.writeInt(type);

        u6.d_2.d0(parcel, 2, this.name);

        u6.d_2.i0(parcel, 3, 8);
        parcel.writeLong(this.timestamp);
        final Long longValue;
        if ((longValue = this.longValue) != null) {
            u6.d_2.i0(parcel, 4, 8);
            final long lon = longValue.longValue();
            parcel.writeLong(lon);
        }
        u6.d_2.d0(parcel, 6, this.stringValue);
        u6.d_2.d0(parcel, 7, this.origin);
        if (this.doubleValue != null) {
            u6.d_2.i0(parcel, 8, 8);
            parcel.writeDouble(this.doubleValue);
        }
        u6.d_2.h0(parcel, header);
    }

    /**
     * Checks long, then double, then string. The object constructor sets at most one of them, but
     * the full constructor can set several, and then the first in this order wins.
     */
    public final Object getValue() {

        final Long longValue = this.longValue;
        if (longValue != null) {
            return (Object)longValue;
        }
        final Double doubleValue = this.doubleValue;
        if (doubleValue != null) {
            return (Object)doubleValue;
        }
        final String stringValue = this.stringValue;
        if (stringValue != null) {
            return (Object)stringValue;
        }
        return null;
    }
}
