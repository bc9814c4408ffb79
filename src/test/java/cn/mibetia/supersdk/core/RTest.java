/*
 * Checks that every constant in every nested class of R maps back, through the resource manager,
 * to a name built from this package, its class name and its field name.
 */
package cn.mibetia.supersdk.core;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {

    @Test
    public void everyIdNamesItsResource() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int count = 0;
        // getClasses and getFields return only public members, and getInt(null) reads each static
        // ID.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                assertEquals("cn.mibetia.supersdk.core:" + type.getSimpleName() + "/" + field.getName(),
                        resources.getResourceName(field.getInt(null)));
                count++;
            }
        }
        // Any resource added or removed changes this fixed total.
        assertEquals(350, count);
    }
}
