// Stand-in for the ironSource SDK's load listener: told whether a resource loaded.
package com.ironsource.sdk.listener;

import com.ironsource.sdk.loader.SdkResource;
import com.ironsource.sdk.model.LoadError;

public interface LoadListener {

    void onSuccess(SdkResource resource);

    void onFailure(SdkResource resource, LoadError error);
}
