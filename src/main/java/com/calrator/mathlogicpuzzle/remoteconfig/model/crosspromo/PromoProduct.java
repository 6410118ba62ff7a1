/*
 * Describes one cross-promoted product read from JSON: a title, a local image name, a redirect URL
 * and a package name. Any string not read from the JSON keeps its empty default. PromoConfig later
 * sets the installed flag from a package check. It then assigns a texture, loaded from the image
 * name, but only to products that are not installed.
 */
package com.calrator.mathlogicpuzzle.remoteconfig.model.crosspromo;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.JsonValue;
import com.calrator.mathlogicpuzzle.remoteconfig.model.JsonConfigBase;

public final class PromoProduct extends JsonConfigBase {
    /**
     * Starts false and changes only through setInstalled, which PromoConfig.refreshInstalled
     * calls.
     */
    private boolean installed;
    /**
     * The empty defaults are passed as fallbacks to readString in the constructor.
     */
    private String title = "";
    private String imageLocal = "";
    private String redirectUrl = "";
    private String packageName = "";

    public PromoProduct(JsonValue jsonValue) {
        this.title = readString(jsonValue, ProductKey.TITLE.getValue(), this.title);
        this.imageLocal = readString(jsonValue, ProductKey.IMAGE_LOCAL.getValue(), this.imageLocal);
        this.redirectUrl = readString(jsonValue, ProductKey.REDIRECT_URL.getValue(), this.redirectUrl);
        this.packageName = readString(jsonValue, ProductKey.PACKAGE_NAME.getValue(), this.packageName);
    }

    /**
     * JSON field names; the redirect key is spelled "redirectURL", with an upper-case suffix.
     */
    public enum ProductKey {
        TITLE("title"),
        IMAGE_LOCAL("imageLocal"),
        REDIRECT_URL("redirectURL"),
        PACKAGE_NAME("packageName");

        private final String value;

        ProductKey(String str) {
            this.value = str;
        }

        public final String getValue() {
            return this.value;
        }
    }

    public final String getImageLocal() {
        return this.imageLocal;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final boolean isInstalled() {
        return this.installed;
    }

    public final void setInstalled(boolean installed) {
        this.installed = installed;
    }

    /**
     * Stays null until PromoConfig.loadTextures assigns it, which it does only for products that
     * are not installed.
     */
    public Texture texture;

    public final Texture getTexture() {
        return this.texture;
    }

    public final void setTexture(Texture texture) {
        this.texture = texture;
    }
}
