// Stand-in for the ironSource SDK's load error: why a resource failed to load.
package com.ironsource.sdk.model;

public class LoadError {
}
