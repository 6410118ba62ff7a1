/*
 * Holds a cross-promotion configuration read from JSON: an enabled flag, a level threshold and an
 * ordered list of PromoProduct entries. After construction, refreshInstalled marks which products'
 * packages are installed on the device. The promo queries, loadTextures and dispose all select
 * products by that current installed flag, so refreshInstalled should run before loadTextures. The
 * installed flags should stay the same between loadTextures and dispose, so that the same products
 * are loaded and released.
 */
package com.calrator.mathlogicpuzzle.remoteconfig.model.crosspromo;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.JsonValue;
import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.remoteconfig.model.JsonConfigBase;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PromoConfig extends JsonConfigBase implements Disposable {
    public static final Companion Companion = new Companion(null);
    private boolean enabled;
    private int levelToActivate;
    /**
     * Filled only by the JSON constructor, in the order the products appear in the JSON array.
     */
    private final List<PromoProduct> products = new ArrayList<>();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Maps each setting to its JSON field name.
     */
    public enum ConfigKey {
        LEVEL_TO_ACTIVATE("levelToActivate"),
        PRODUCT_LIST("productList"),
        IS_CROSS_PROMO_ENABLED("isCrossPromoEnabled");

        private final String key;

        ConfigKey(String str) {
            this.key = str;
        }

        public final String getKey() {
            return this.key;
        }
    }

    /**
     * Leaves promotion disabled, levelToActivate at 0 and the product list empty.
     */
    public PromoConfig() {
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public PromoConfig(JsonValue jsonValue) {
        this();
        // Each read passes the field's initial value (false or 0) as the fallback argument to the
        // JsonConfigBase helper.
        this.enabled = readBoolean(jsonValue, ConfigKey.IS_CROSS_PROMO_ENABLED.getKey(), this.enabled);
        this.levelToActivate = readInt(jsonValue, ConfigKey.LEVEL_TO_ACTIVATE.getKey(), this.levelToActivate);
        ConfigKey configKey = ConfigKey.PRODUCT_LIST;
        // The product list is read only when the key exists and holds a JSON array; otherwise
        // products stays empty.
        if (jsonValue.has(configKey.getKey()) && jsonValue.get(configKey.getKey()).type() == JsonValue.ValueType.array) {
            for (JsonValue product : jsonValue.get(configKey.getKey())) {
                this.products.add(new PromoProduct(product));
            }
        }
    }

    /**
     * Returns a new list each call, keeping the configured order.
     */
    public final List<PromoProduct> getUninstalledProducts() {
        List<PromoProduct> uninstalled = new ArrayList<>();
        for (PromoProduct next : this.products) {
            if (!next.isInstalled()) {
                uninstalled.add(next);
            }
        }
        return uninstalled;
    }

    public final boolean isPromoAvailable(int level) {
        // The threshold is inclusive: with levelToActivate 5, level 5 goes on to check the
        // products, while level 4 returns false.
        if (level < this.levelToActivate) {
            return false;
        }
        for (PromoProduct product : this.products) {
            if (!product.isInstalled()) {
                return true;
            }
        }
        return false;
    }

    public final void refreshInstalled(MainController mainController) {
        for (PromoProduct next : this.products) {
            // Each product's installed flag comes from MainController's lookup of its package
            // name.
            next.setInstalled(mainController.isPackageInstalled(next.getPackageName()));
        }
    }

    public final void loadTextures() {
        for (PromoProduct next : this.products) {
            if (!next.isInstalled()) {
                // Images load from the "xpromo/" folder, and Linear filtering is applied for both
                // minification and magnification.
                next.setTexture(new Texture("xpromo/" + next.getImageLocal()));
                Texture.TextureFilter filter = Texture.TextureFilter.Linear;
                next.getTexture().setFilter(filter, filter);
            }
        }
    }

    @Override
    public void dispose() {
        // Releases the textures of exactly those products that loadTextures would have loaded
        // under the current installed flags.
        for (PromoProduct next : this.products) {
            if (!next.isInstalled()) {
                next.getTexture().dispose();
            }
        }
    }
}
