// Stand-in for the Facebook SDK's Profile (sign-in service): not the real SDK. Setting a new current
// profile tells every ProfileTracker; setting it before launch starts a run already signed in.
package com.facebook;

public class Profile {
    private static Profile currentProfile;
    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile = currentProfile;
        currentProfile = profile;
        boolean changed = oldProfile == null ? profile != null
                : profile == null || !oldProfile.id.equals(profile.id);
        if (changed) {
            ProfileTracker.notifyAll(oldProfile, profile);
        }
    }
}
