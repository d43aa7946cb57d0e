/*
 * Holds build-time constant string lists, the flavor names of this build and the Play Games API
 * client names, as unmodifiable lists in a class that cannot be instantiated.
 */
package com.zf.zbuild;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class BuildFlavors {
    public static final List<String> flavors = Collections.unmodifiableList(Arrays.asList("android", "appcenter", "ccache", "google", "hidefpsmeter", "prod", "release"));

    /**
     * Play Games API clients that PlayGamesAccessPoint asks for.
     */
    public static final List<String> GooglePlayGamesApiClient = Collections.unmodifiableList(Arrays.asList("GAMES"));

    private BuildFlavors() {}
}
