package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.stream.JsonToken;
import com.google.gson.t;
import com.google.gson.u;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public final class i implements u {
    private final com.google.gson.internal.b_2 a;
    private final com.google.gson.d b;
    private final com.google.gson.internal.c_2 c;

    public static final class a_2<T> extends t<T> {
        private final com.google.gson.internal.e<T> a;
        private final Map<String, b_2> b;

        private a_2(com.google.gson.internal.e<T> constructor, Map<String, b_2> boundFields) {
            this.a = constructor;
            this.b = boundFields;
        }

        @Override
        public T b(com.google.gson.stream.a_2 in) throws IOException {
            if (in.f() == JsonToken.NULL) {
                in.j();
                return null;
            }
            T instance = this.a.a();
            try {
                in.c();
                while (in.e()) {
                    b_2 field = this.b.get(in.g());
                    if (field == null || !field.i_2) {
                        in.n();
                    } else {
                        field.a(in, instance);
                    }
                }
            } catch (IllegalStateException e) {
                throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e2) {
                throw new AssertionError(e2);
            }
            in.d();
            return instance;
        }

        @Override
        public void a(com.google.gson.stream.c_2 out, T value) throws IOException {
            if (value == null) {
                out.f();
                return;
            }
            out.d();
            try {
                for (b_2 boundField : this.b.values()) {
                    if (boundField.h) {
                        out.a(boundField.g);
                        boundField.a(out, value);
                    }
                }
                out.e();
            } catch (IllegalAccessException e) {
                throw new AssertionError();
            }
        }
    }

    abstract static class b_2 {
        final String g;
        final boolean h;
        final boolean i_2;

        abstract void a(com.google.gson.stream.a_2 reader, Object target) throws IOException, IllegalAccessException;

        abstract void a(com.google.gson.stream.c_2 writer, Object source) throws IOException, IllegalAccessException;

        protected b_2(String name, boolean serialized, boolean deserialized) {
            this.g = name;
            this.h = serialized;
            this.i_2 = deserialized;
        }
    }

    public i(com.google.gson.internal.b_2 constructorConstructor, com.google.gson.d fieldNamingPolicy, com.google.gson.internal.c_2 excluder) {
        this.a = constructorConstructor;
        this.b = fieldNamingPolicy;
        this.c = excluder;
    }

    public boolean a(Field f, boolean serialize) {
        return !this.c.a(f.getType(), serialize) && !this.c.a(f, serialize);
    }

    private String a(Field f) {
        com.google.gson.a.c_2 annotation = f.getAnnotation(com.google.gson.a.c_2.class);
        return annotation == null ? this.b.a(f) : annotation.a();
    }

    @Override
    public <T> t<T> a(com.google.gson.e gson, com.google.gson.b.a_2<T> type) {
        Class<? super T> raw = type.a();
        if (Object.class.isAssignableFrom(raw)) {
            return new a_2<>(this.a.a(type), a(gson, type, raw));
        }
        return null;
    }

    private b_2 a(com.google.gson.e context, Field field, String name, com.google.gson.b.a_2<?> fieldType, boolean serialize, boolean deserialize) {
        final boolean isPrimitive = com.google.gson.internal.f.a((Type) fieldType.a());
        final com.google.gson.e context2 = context;
        final Field field2 = field;
        final com.google.gson.b.a_2<?> fieldType2 = fieldType;
        return new b_2(name, serialize, deserialize) {
            final t<?> a = i.this.a(context2, field2, fieldType2);

            @Override
            void a(com.google.gson.stream.c_2 writer, Object value) throws IOException, IllegalAccessException {
                new l(context2, this.a, fieldType2.b()).a(writer, field2.get(value));
            }

            @Override
            void a(com.google.gson.stream.a_2 reader, Object value) throws IOException, IllegalAccessException {
                Object fieldValue = this.a.b(reader);
                // a JSON null leaves primitive fields at their default value
                if (fieldValue != null || !isPrimitive) {
                    field2.set(value, fieldValue);
                }
            }
        };
    }

    private t<?> a(com.google.gson.e context, Field field, com.google.gson.b.a_2<?> fieldType) {
        com.google.gson.a.b_2 annotation = field.getAnnotation(com.google.gson.a.b_2.class);
        if (annotation != null) {
            t<?> typeAdapter = d.a(this.a, context, fieldType, annotation);
            if (typeAdapter != null) {
                return typeAdapter;
            }
        }
        return context.a(fieldType);
    }

    private Map<String, b_2> a(com.google.gson.e context, com.google.gson.b.a_2<?> type, Class<?> raw) {
        Map<String, b_2> result = new LinkedHashMap();
        if (!raw.isInterface()) {
            Type declaredType = type.b();
            while (raw != Object.class) {
                for (Field field : raw.getDeclaredFields()) {
                    boolean serialize = a(field, true);
                    boolean deserialize = a(field, false);
                    if (serialize || deserialize) {
                        field.setAccessible(true);
                        b_2 boundField = a(context, field, a(field), com.google.gson.b.a_2.b($Gson$Types.a(type.b(), raw, field.getGenericType())), serialize, deserialize);
                        b_2 previous = result.put(boundField.g, boundField);
                        if (previous != null) {
                            throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.g);
                        }
                    }
                }
                type = com.google.gson.b.a_2.b($Gson$Types.a(type.b(), raw, raw.getGenericSuperclass()));
                raw = type.a();
            }
        }
        return result;
    }
}
