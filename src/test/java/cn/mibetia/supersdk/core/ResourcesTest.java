/*
 * Loads each kind of resource in R through Robolectric's application resources and asserts it
 * resolves to what its name or declaration promises. Most tests walk the public static fields of
 * an R nested class by reflection, so new resources are checked without editing the test. Theme
 * checks go through applied, which stacks a style on the base theme, and XML checks go through
 * root.
 */
package cn.mibetia.supersdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * JUnit builds a new instance for each test, so both fields come from the application
     * Robolectric set up for that test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void valuesLoadAsTheirTypes() throws Exception {
        for (Field field : R.string.class.getFields()) {
            assertFalse(field.getName(), resources.getString(field.getInt(null)).isEmpty());
        }
        for (Field field : R.drawable.class.getFields()) {
            assertNotNull(field.getName(), resources.getDrawable(field.getInt(null), null));
        }
    }

    @Test
    public void eachDimenIsTheDpItsNameStates() throws Exception {
        Pattern rule = Pattern.compile("super_dimen_(_?)(\\d+)_(\\d+)dp");
        for (Field field : R.dimen.class.getFields()) {
            Matcher name = rule.matcher(field.getName());
            assertTrue(field.getName(), name.matches());
            // Rebuilds the dp value from the name: for a name such as super_dimen_12_5dp the
            // groups are empty, 12 and 5, giving 12.5; an extra underscore after super_dimen_
            // makes group 1 non-empty and gives -12.5.
            float dp = Float.parseFloat((name.group(1).isEmpty() ? "" : "-") + name.group(2) + "." + name.group(3));
            // Both sides are in pixels, so the dp is converted with the current display metrics;
            // the tolerance absorbs float rounding.
            assertEquals(field.getName(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    resources.getDisplayMetrics()), resources.getDimension(field.getInt(null)), 0.001f);
        }
    }

    @Test
    public void eachColourWhoseNameCarriesAHexIsIt() throws Exception {
        // Only a trailing run of exactly 6 or 8 lowercase hex digits counts; Color.parseColor
        // reads eight digits as alpha then RGB, so a suffix ff000000 means opaque black.
        Pattern rule = Pattern.compile(".*_([0-9a-f]{6}|[0-9a-f]{8})");
        int named = 0;
        for (Field field : R.color.class.getFields()) {
            int color = resources.getColor(field.getInt(null), null);
            Matcher name = rule.matcher(field.getName());
            if (name.matches()) {
                assertEquals(field.getName(), Color.parseColor("#" + name.group(1)), color);
                named++;
            }
        }
        // Names that do not match are skipped silently, so this count catches a suffix the regex
        // stopped recognising.
        assertEquals(14, named);
        // These names carry no hex suffix, because 33 is only two digits, so their values are
        // checked directly.
        assertEquals(Color.TRANSPARENT, resources.getColor(R.color.super_translucent, null));
        assertEquals(0x33000000, resources.getColor(R.color.super_translucent_33, null));
    }

    @Test
    public void layoutsInflate() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Field field : R.layout.class.getFields()) {
            // With a null parent, inflate returns the layout's own root view, so every layout must
            // have a FrameLayout at its root.
            assertTrue(field.getName(), inflater.inflate(field.getInt(null), null) instanceof FrameLayout);
        }
    }

    @Test
    public void loadingAnimationsTurnAndRepeatWhileProgressOnesGrow() throws Exception {
        for (Field field : R.anim.class.getFields()) {
            Animation animation = AnimationUtils.loadAnimation(context, field.getInt(null));
            // The name suffix chooses the expectation: any animation whose name does not end in
            // loading must be a ScaleAnimation.
            if (field.getName().endsWith("loading")) {
                assertTrue(field.getName(), animation instanceof RotateAnimation);
                assertEquals(Animation.INFINITE, animation.getRepeatCount());
            } else {
                assertTrue(field.getName(), animation instanceof ScaleAnimation);
            }
        }
    }

    @Test
    public void xmlReachesItsRootElement() throws Exception {
        assertEquals("paths", root(R.xml.super_file_path));
        assertEquals("network-security-config", root(R.xml.super_network_security_config));
    }

    @Test
    public void themesApplyTheirStyles() {
        assertTrue(applied(R.style.SuperSDKDialogTheme, android.R.attr.windowIsFloating).getBoolean(0, false));
        assertTrue(applied(R.style.SuperSDKTranslucentTheme, android.R.attr.windowIsTranslucent).getBoolean(0, false));
        assertTrue(applied(R.style.super_style_dialog, android.R.attr.windowIsFloating).getBoolean(0, false));
        assertTrue(applied(R.style.super_style_loading, android.R.attr.windowIsFloating).getBoolean(0, false));
        // The default of true makes this fail unless windowIsFloating actually resolves to false.
        assertFalse(applied(R.style.SuperSDKTheme, android.R.attr.windowIsFloating).getBoolean(0, true));
        assertEquals(android.R.style.Animation_Dialog,
                applied(R.style.SuperSDKThemeDialogAnim, android.R.attr.windowAnimationStyle).getResourceId(0, -1));
        // SuperSDKThemeNoAnim is applied over SuperSDKTheme, so this asserts that the combination
        // leaves windowAnimationStyle with no value.
        assertFalse(applied(R.style.SuperSDKThemeNoAnim, android.R.attr.windowAnimationStyle).hasValue(0));
        assertEquals(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM,
                applied(R.style.super_auto_size_text_view_style, android.R.attr.autoSizeTextType).getInt(0, -1));
        TypedArray marquee = applied(R.style.super_marquee_style, android.R.attr.singleLine, android.R.attr.ellipsize);
        assertTrue(marquee.getBoolean(0, false));
        assertEquals(4, marquee.getInt(1, -1)); // android:ellipsize="marquee"
    }

    /**
     * Builds a fresh theme, applies SuperSDKTheme and then the given style with force true so the
     * style's values override the base; the returned array is indexed in the order of attrs.
     */
    private TypedArray applied(int style, int... attrs) {
        Resources.Theme theme = resources.newTheme();
        theme.applyStyle(R.style.SuperSDKTheme, true);
        theme.applyStyle(style, true);
        return theme.obtainStyledAttributes(attrs);
    }

    private String root(int id) throws Exception {
        XmlResourceParser parser = resources.getXml(id);
        // Steps past the document start and anything before the first element, leaving the parser
        // on the root tag.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        return parser.getName();
    }
}
