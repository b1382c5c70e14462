package phone;

import com.prirolia.util.MyApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stands in for the phone's storage between two starts of the console: Robolectric gives each run a new
 * data folder, so the console's application puts back the app's preferences and databases kept in
 * target/phone-data before the app's own onCreate, and Phone keeps them there on quit. Used only by the console.
 */
public class PhoneApp extends MyApplication {

    static final File KEPT = new File("target/phone-data");
    private static final String[] FOLDERS = {"shared_prefs", "databases"};

    @Override
    public void onCreate() {
        copy(KEPT, getDataDir());
        super.onCreate();
    }

    /** Keeps the app's storage for the next start. */
    void keep() {
        copy(getDataDir(), KEPT);
    }

    private static void copy(File from, File to) {
        for (String folder : FOLDERS) {
            File[] files = new File(from, folder).listFiles();
            if (files == null) continue;
            File dir = new File(to, folder);
            dir.mkdirs();
            for (File old : dir.listFiles()) old.delete();
            for (File f : files) {
                try {
                    Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    System.out.println("[phone] storage: " + e);
                }
            }
        }
    }
}
