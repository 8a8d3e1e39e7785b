package com.kf.framework;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kf.stub.SdkServerStub;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * The host's part for the tests: before the application starts, it loads the game's native
 * stand-in (once per sandbox class loader, each from its own copy) and brings the server stand-in up.
 * Tests run the main looper with await, as the app's main thread would run.
 */
public abstract class SdkTestBase {
    private static boolean nativeLoaded;

    @BeforeClass
    public static void startHost() throws Exception {
        if (!nativeLoaded) {
            File copy = File.createTempFile("kfnative", ".so");
            copy.deleteOnExit();
            Files.copy(new File(System.getProperty("kf.native.lib")).toPath(), copy.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.getAbsolutePath());
            nativeLoaded = true;
        }
        SdkServerStub.start();
    }

    /** Each test starts logged out, not inited, against a fresh server. */
    @Before
    public void resetSdk() {
        SdkServerStub.reset();
        MatrixAgent.getInstance().setmInited(false);
        MatrixAgent.getInstance().setmLogined(false);
        UserKF.ifLogin = false;
    }

    /** A request map from keys and values in turn, as a game builds one. */
    public static HashMap<String, Object> map(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
