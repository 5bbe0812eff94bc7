/*
 * Keeps one shared instance that builds a component from a factory and a provider-supplied
 * configuration, starts and stops it together with other shared objects, and stores the latest
 * volume while forwarding it to each ad session returned by a registry. Setup through a(Context)
 * comes before b() or c().
 */
package com.iab.omid.library.ironsrc.b;

import android.content.Context;
import android.os.Handler;

import com.iab.omid.library.ironsrc.walking.TreeWalker;

public class f implements com.iab.omid.library.ironsrc.a.c_2, b_2.a_2 {
    public static f a;
    public com.iab.omid.library.ironsrc.a.d e;
    public a_2 f;
    public float b = 0.0F;
    public final com.iab.omid.library.ironsrc.a.e c;
    public final com.iab.omid.library.ironsrc.a.b_2 d;

    private a_2 e() {
        if (f == null) {
            f = a_2.a;
        }
        return f;
    }

    public void b() {
        b_2.a.a(this);
        b_2.a.b();
        if (b_2.a.d()) {
            TreeWalker.a.a();
        }
        // e is assigned only in a(Context), so b() and c() fail if that call has not run first.
        e.a();
    }

    public void c() {
        TreeWalker.a.b();
        b_2.a.c();
        e.b();
    }

    public f(com.iab.omid.library.ironsrc.a.e factory, com.iab.omid.library.ironsrc.a.b_2 provider) {
        this.c = factory;
        d = provider;
    }

    public static f a() {
        if (a == null) {
            com.iab.omid.library.ironsrc.a.b_2 provider = new com.iab.omid.library.ironsrc.a.b_2();
            com.iab.omid.library.ironsrc.a.e factory = new com.iab.omid.library.ironsrc.a.e();
            // The instance gets a fresh provider and factory, and later calls return the same
            // object.
            a = new f(factory, provider);
        }
        return a;
    }

    @Override
    public void a(float volume) {
        // Stored before forwarding so d() reports it; d() returns 0 until the first call.
        b = volume;
        for (com.iab.omid.library.ironsrc.adsession.a_2 adSession : e().c()) {
            adSession.getAdSessionStatePublisher().a(volume);
        }
    }

    public void a(Context context) {
        com.iab.omid.library.ironsrc.a.a_2 config = d.a();
        e = c.a(new Handler(), context, config, this);
    }

    public float d() {
        return b;
    }
}
