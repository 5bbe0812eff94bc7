// Stand-in for the ironSource SDK's connectivity listener (minified
// com.ironsource.sdk.service.Connectivity.d): told a() when no connection is left, a(kind) when
// a connection is there, and a(kind, description) when a network's details change.
package com.ironsource.sdk.service.Connectivity;

import org.json.JSONObject;

public interface d {

    void a();

    void a(String connectionType);

    void a(String connectionType, JSONObject description);
}
