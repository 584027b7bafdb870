/*
 * Checks, under Robolectric, that the app's compiled resources resolve as its manifest and themes
 * expect: launcher label and adaptive icons, theme attributes, splash screen layers, a few string
 * and integer values, and that every generated drawable, raw resource and R field loads. Every
 * test reads through the one Application and its Resources held in fields. The two helpers resolve
 * styled attributes and colors, so assertions compare resolved color ints rather than resource
 * ids.
 */
package com.bridavik.inch_to_cm_converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    /**
     * The returned array holds values in the order of attrs, so index 0 is the first attribute
     * passed.
     */
    private TypedArray style(int style, int... attrs) {
        return app.getTheme().obtainStyledAttributes(style, attrs);
    }

    /**
     * A null theme resolves the color without any theme.
     */
    private int color(int id) {
        return res.getColor(id, null);
    }

    @Test
    public void launcherShowsLabelAndAdaptiveIcons() {
        assertEquals(res.getString(R.string.app_name), app.getApplicationInfo().loadLabel(app.getPackageManager()));
        assertEquals(R.mipmap.ic_launcher, app.getApplicationInfo().icon);
        assertEquals(R.mipmap.ic_launcher_round, app.getApplicationInfo().roundIconRes);
        for (int id : new int[] {R.mipmap.ic_launcher, R.mipmap.ic_launcher_round}) {
            AdaptiveIconDrawable icon = (AdaptiveIconDrawable) res.getDrawable(id, null);
            // The cast fails the test unless the background layer is a plain ColorDrawable.
            assertEquals(color(R.color.iconBackground), ((ColorDrawable) icon.getBackground()).getColor());
            assertTrue(icon.getForeground() instanceof BitmapDrawable);
        }
    }

    @Test
    public void appThemeSetsColorsAndEditTextStyle() {
        assertEquals(R.style.AppTheme, app.getApplicationInfo().theme);
        // The indices 0, 1 and 2 read below follow this attribute order; 0 is the fallback when an
        // attribute is unset.
        TypedArray theme = style(R.style.AppTheme,
                android.R.attr.editTextStyle, android.R.attr.colorPrimary, android.R.attr.colorPrimaryDark);
        assertEquals(R.style.ResetEditText, theme.getResourceId(0, 0));
        assertEquals(color(R.color.colorPrimary), theme.getColor(1, 0));
        assertEquals(color(R.color.colorPrimaryDark), theme.getColor(2, 0));
        assertEquals(R.drawable.rn_edit_text_material,
                style(R.style.ResetEditText, android.R.attr.background).getResourceId(0, 0));
    }

    @Test
    public void splashScreenLayersImageOverBackground() {
        TypedArray splash = style(R.style.Theme_App_SplashScreen,
                android.R.attr.windowBackground, android.R.attr.colorPrimary);
        assertEquals(R.drawable.splashscreen, splash.getResourceId(0, 0));
        assertEquals(color(R.color.colorPrimary), splash.getColor(1, 0));
        // Layer 0 is the background color and layer 1 the bitmap drawn above it.
        LayerDrawable layers = (LayerDrawable) res.getDrawable(R.drawable.splashscreen, null);
        assertEquals(color(R.color.splashscreen_background), ((ColorDrawable) layers.getDrawable(0)).getColor());
        assertTrue(layers.getDrawable(1) instanceof BitmapDrawable);
        assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
        assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    }

    @Test
    public void systemUiStyleIsLight() {
        assertEquals("light", res.getString(R.string.expo_system_ui_user_interface_style));
    }

    @Test
    public void devServerPortIs8081() {
        assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    }

    @Test
    public void everyImageLoads() throws Exception {
        // Each public static int field of the generated class is a drawable id; getInt(null) reads
        // a static field.
        for (Field image : R.drawable.class.getFields()) {
            assertNotNull(res.getDrawable(image.getInt(null), null));
        }
    }

    @Test
    public void everyFontOpens() throws Exception {
        for (Field font : R.raw.class.getFields()) {
            // Each stream is opened and closed at once, so the test fails only if a raw resource
            // cannot be opened.
            res.openRawResource(font.getInt(null)).close();
        }
    }

    @Test
    public void everyIdOfRNamesItsOwnResource() throws Exception {
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // getResourceName gives "package:type/entry"; replacing dots turns, for example,
                // "com.bridavik.inch_to_cm_converter:style/Theme.App.SplashScreen" into
                // "com_bridavik_inch_to_cm_converter:style/Theme_App_SplashScreen", matching the
                // field name.
                assertEquals("com_bridavik_inch_to_cm_converter:" + type.getSimpleName() + "/" + field.getName(),
                        res.getResourceName(field.getInt(null)).replace('.', '_'));
            }
        }
    }
}
