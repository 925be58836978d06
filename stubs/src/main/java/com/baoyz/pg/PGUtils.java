// Stand-in for ParcelableGenerator's PGUtils (com.baoyz.pg): writes and reads every instance field
// of an object (its superclasses' included) to and from a Parcel, and copies fields between objects.
package com.baoyz.pg;

import android.os.Parcel;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PGUtils {
    private static final int NULL = 0, STRING = 1, INT = 2, LONG = 3, DOUBLE = 4, FLOAT = 5,
            BOOLEAN = 6, SHORT = 7, BYTE = 8, CHAR = 9, LIST = 10, MAP = 11, ARRAY = 12, ENUM = 13,
            PARCELABLE = 14, OBJECT = 15;

    private PGUtils() {
    }

    /** Writes each field of obj into the parcel, in a fixed order. */
    public static void write(Object obj, Parcel out) {
        try {
            for (Field f : fields(obj.getClass())) {
                writeValue(out, f.get(obj));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads back, into obj's fields, what {@link #write} wrote for an object of the same class. */
    public static void read(Object obj, Parcel in) {
        try {
            for (Field f : fields(obj.getClass())) {
                Object v = readValue(in);
                if (v != null || !f.getType().isPrimitive()) {
                    f.set(obj, v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies each field of from (superclasses' included) that to also has onto to. */
    public static void clone(Object from, Object to) {
        try {
            for (Field f : fields(from.getClass())) {
                if (f.getDeclaringClass().isInstance(to)) {
                    f.set(to, f.get(from));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    own.add(f);
                }
            }
            java.util.Collections.sort(own, new Comparator<Field>() {
                @Override
                public int compare(Field a, Field b) {
                    return a.getName().compareTo(b.getName());
                }
            });
            result.addAll(0, own);
        }
        return result;
    }

    private static void writeValue(Parcel out, Object v) throws IllegalAccessException {
        if (v == null) {
            out.writeInt(NULL);
        } else if (v instanceof String) {
            out.writeInt(STRING);
            out.writeString((String) v);
        } else if (v instanceof Integer) {
            out.writeInt(INT);
            out.writeInt((Integer) v);
        } else if (v instanceof Long) {
            out.writeInt(LONG);
            out.writeLong((Long) v);
        } else if (v instanceof Double) {
            out.writeInt(DOUBLE);
            out.writeDouble((Double) v);
        } else if (v instanceof Float) {
            out.writeInt(FLOAT);
            out.writeFloat((Float) v);
        } else if (v instanceof Boolean) {
            out.writeInt(BOOLEAN);
            out.writeInt((Boolean) v ? 1 : 0);
        } else if (v instanceof Short) {
            out.writeInt(SHORT);
            out.writeInt((Short) v);
        } else if (v instanceof Byte) {
            out.writeInt(BYTE);
            out.writeInt((Byte) v);
        } else if (v instanceof Character) {
            out.writeInt(CHAR);
            out.writeInt((Character) v);
        } else if (v instanceof Collection) {
            out.writeInt(LIST);
            out.writeInt(((Collection<?>) v).size());
            for (Object item : (Collection<?>) v) {
                writeValue(out, item);
            }
        } else if (v instanceof Map) {
            out.writeInt(MAP);
            out.writeInt(((Map<?, ?>) v).size());
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                writeValue(out, e.getKey());
                writeValue(out, e.getValue());
            }
        } else if (v.getClass().isArray()) {
            out.writeInt(ARRAY);
            out.writeString(v.getClass().getComponentType().getName());
            int n = Array.getLength(v);
            out.writeInt(n);
            for (int i = 0; i < n; i++) {
                writeValue(out, Array.get(v, i));
            }
        } else if (v instanceof Enum) {
            out.writeInt(ENUM);
            out.writeString(((Enum<?>) v).getDeclaringClass().getName());
            out.writeString(((Enum<?>) v).name());
        } else if (v instanceof android.os.Parcelable) {
            out.writeInt(PARCELABLE);
            out.writeParcelable((android.os.Parcelable) v, 0);
        } else {
            out.writeInt(OBJECT);
            out.writeString(v.getClass().getName());
            write(v, out);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object readValue(Parcel in) throws IllegalAccessException {
        int tag = in.readInt();
        switch (tag) {
            case NULL: return null;
            case STRING: return in.readString();
            case INT: return in.readInt();
            case LONG: return in.readLong();
            case DOUBLE: return in.readDouble();
            case FLOAT: return in.readFloat();
            case BOOLEAN: return in.readInt() != 0;
            case SHORT: return (short) in.readInt();
            case BYTE: return (byte) in.readInt();
            case CHAR: return (char) in.readInt();
            case LIST: {
                int n = in.readInt();
                List list = new ArrayList(n);
                for (int i = 0; i < n; i++) {
                    list.add(readValue(in));
                }
                return list;
            }
            case MAP: {
                int n = in.readInt();
                Map map = new LinkedHashMap();
                for (int i = 0; i < n; i++) {
                    Object k = readValue(in);
                    map.put(k, readValue(in));
                }
                return map;
            }
            case ARRAY: {
                Class<?> component = load(in.readString());
                int n = in.readInt();
                Object array = Array.newInstance(component, n);
                for (int i = 0; i < n; i++) {
                    Array.set(array, i, readValue(in));
                }
                return array;
            }
            case ENUM:
                return Enum.valueOf((Class<Enum>) load(in.readString()), in.readString());
            case PARCELABLE:
                return in.readParcelable(PGUtils.class.getClassLoader());
            case OBJECT: {
                Class<?> c = load(in.readString());
                Object obj;
                try {
                    Constructor<?> ctor = c.getDeclaredConstructor();
                    ctor.setAccessible(true);
                    obj = ctor.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create " + c.getName(), e);
                }
                read(obj, in);
                return obj;
            }
            default:
                throw new IllegalStateException("bad parcel tag " + tag);
        }
    }

    private static Class<?> load(String name) {
        switch (name) {
            case "int": return int.class;
            case "long": return long.class;
            case "double": return double.class;
            case "float": return float.class;
            case "boolean": return boolean.class;
            case "short": return short.class;
            case "byte": return byte.class;
            case "char": return char.class;
            default:
                try {
                    return Class.forName(name, false, PGUtils.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
        }
    }
}
