package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.t;
import com.google.gson.u;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class j extends t {
    public static final u a = new u() {
        @Override
        public <T> t<T> a(com.google.gson.e gson, com.google.gson.b.a_2<T> type) {
            return type.a() == Date.class ? (t<T>) new j() : null;
        }
    };
    private final DateFormat b = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public Object b(com.google.gson.stream.a_2 in) throws IOException {
        return a(in);
    }

    @Override
    public void a(com.google.gson.stream.c_2 out, Object value) throws IOException {
        a(out, (Date) value);
    }

    public synchronized Date a(com.google.gson.stream.a_2 in) throws IOException {
        if (in.f() == JsonToken.NULL) {
            in.j();
            return null;
        }
        try {
            return new Date(this.b.parse(in.h()).getTime());
        } catch (ParseException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public synchronized void a(com.google.gson.stream.c_2 out, Date value) throws IOException {
        out.b(value == null ? null : this.b.format(value));
    }
}
