/*
 * Carries three independent role flags, each a primitive boolean that starts false until its
 * setter is called, so an unset role reads the same as a denied one; nothing here combines or
 * checks the flags against each other.
 */
package io.belrero.project2812.model;

public class UserRoleResponse {

    private boolean assetAssigner;
    private boolean assetManager;
    private boolean groupAdministrator;

    public boolean isAssetAssigner() {
        return assetAssigner;
    }

    public void setAssetAssigner(boolean assetAssigner) {
        this.assetAssigner = assetAssigner;
    }

    public boolean isAssetManager() {
        return assetManager;
    }

    public void setAssetManager(boolean assetManager) {
        this.assetManager = assetManager;
    }

    public boolean isGroupAdministrator() {
        return groupAdministrator;
    }

    public void setGroupAdministrator(boolean groupAdministrator) {
        this.groupAdministrator = groupAdministrator;
    }
}
