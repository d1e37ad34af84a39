package com.google.gson.internal.a;

import com.google.gson.t;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class l<T> extends t<T> {
    private final com.google.gson.e a;
    private final t<T> b;
    private final Type c;

    l(com.google.gson.e context, t<T> delegate, Type type) {
        this.a = context;
        this.b = delegate;
        this.c = type;
    }

    @Override
    public T b(com.google.gson.stream.a_2 in) throws IOException {
        return this.b.b(in);
    }

    @Override
    public void a(com.google.gson.stream.c_2 out, T value) throws IOException {
        t chosen = this.b;
        Type runtimeType = a(this.c, value);
        if (runtimeType != this.c) {
            chosen = this.a.a(com.google.gson.b.a_2.b(runtimeType));
            if ((chosen instanceof i.a_2) && !(this.b instanceof i.a_2)) {
                chosen = this.b;
            }
        }
        chosen.a(out, value);
    }

    // uses the value's own class when the declared type is too general
    private Type a(Type declaredType, Object value) {
        return (value == null || !(declaredType == Object.class || (declaredType instanceof TypeVariable) || (declaredType instanceof Class))) ? declaredType : value.getClass();
    }
}
