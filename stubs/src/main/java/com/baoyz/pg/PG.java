// Stand-in for ParcelableGenerator's PG (com.baoyz.pg): wraps a plain object in its checked-in
// X$$Parcelable subclass, built reflectively through its X(t) copy constructor.
package com.baoyz.pg;

import java.lang.reflect.Constructor;

public final class PG {

    private PG() {
    }

    /**
     * Returns obj itself when it is already an android.os.Parcelable, null for null, else a new
     * X$$Parcelable holding a copy of obj's fields (X being obj's class or its nearest superclass
     * that has such a companion).
     */
    public static android.os.Parcelable convertParcelable(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof android.os.Parcelable) {
            return (android.os.Parcelable) obj;
        }
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Class<?> companion;
            try {
                companion = Class.forName(c.getName() + "$$Parcelable", true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                Constructor<?> ctor = companion.getDeclaredConstructor(c);
                ctor.setAccessible(true);
                return (android.os.Parcelable) ctor.newInstance(obj);
            } catch (Exception e) {
                throw new IllegalStateException("cannot build " + companion.getName(), e);
            }
        }
        throw new IllegalArgumentException(obj.getClass().getName() + " has no $$Parcelable class");
    }
}
