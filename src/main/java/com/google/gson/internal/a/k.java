package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.t;
import com.google.gson.u;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class k extends t {
    public static final u a = new u() {
        @Override
        public <T> t<T> a(com.google.gson.e gson, com.google.gson.b.a_2<T> type) {
            return type.a() == Time.class ? (t<T>) new k() : null;
        }
    };
    private final DateFormat b = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public Object b(com.google.gson.stream.a_2 in) throws IOException {
        return a(in);
    }

    @Override
    public void a(com.google.gson.stream.c_2 out, Object value) throws IOException {
        a(out, (Time) value);
    }

    public synchronized Time a(com.google.gson.stream.a_2 in) throws IOException {
        if (in.f() == JsonToken.NULL) {
            in.j();
            return null;
        }
        try {
            return new Time(this.b.parse(in.h()).getTime());
        } catch (ParseException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public synchronized void a(com.google.gson.stream.c_2 out, Time value) throws IOException {
        out.b(value == null ? null : this.b.format(value));
    }
}
