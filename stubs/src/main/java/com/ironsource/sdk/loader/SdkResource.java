// Stand-in for the ironSource SDK's loadable resource: a named thing the loader loads.
package com.ironsource.sdk.loader;

public class SdkResource {

    private final String name;

    public SdkResource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
