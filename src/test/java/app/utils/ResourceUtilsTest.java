package app.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The build proves itself: a project class reads the resource table aapt made, on a real Context. */
@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {
    @Test
    public void looksUpAStringByName() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("OmniSDK", ResourceUtils.INSTANCE.getString(context, "app_name"));
    }
}
