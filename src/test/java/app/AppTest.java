package app;

import android.app.Application;

import app.sticker.StickerRepository;
import app.util.StickerUtils;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.Tamil_Application.MyApplication;
import com.ralnovo.applibrery.Activity.AdSource;
import com.ralnovo.applibrery.utils.AdData;

import dalvik.system.CloseGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The app as its manifest starts it, with the stub servers running: each test begins once
 * MyApplication's first ads fetch has landed, and the app's process-wide state is reset after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    @BeforeClass
    public static void servers() throws Exception {
        // Each test's app ends with its ad sources' last database helpers still open: keep the log
        // quiet.
        CloseGuard.setReporter((message, allocationSite) -> { });
        StubServer.start();
    }

    @Before
    public void appStarted() {
        // The Robolectric runner has already run MyApplication.onCreate, which starts the ads
        // fetch.
        app = RuntimeEnvironment.getApplication();
        // interstitialFetched turning true is taken as the sign the first fetch has stored its
        // lists.
        Wait.until(() -> AdData.interstitialFetched);
    }

    @After
    public void resetProcess() {
        // These static fields outlive each test's application, so each one goes back to its
        // starting value.
        AdData.splashFetched = AdData.interstitialFetched = AdData.exitFetched = false;
        AdData.splashApps.clear();
        AdData.interstitialApps.clear();
        AdData.exitApps.clear();
        // Null returns the stub server to its default ads answer.
        StubServer.adsResponse = null;
        AdSource.adDialog = null;
        MyApplication.firstActivity = null;
        MyApplication.secondActivityClass = null;
        MyApplication.finishAction = "";
        StickerRepository.packs.clear();
        // Defaults the sticker code starts with; tests that change them rely on this reset.
        StickerUtils.folderName = "Whatsapp Sticker";
        StickerUtils.stickerIds = new String[]{"234", "235", "236"};
    }
}
