package phone;

import android.os.Environment;

import com.prirolia.util.MyApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stands in for the phone's storage between two starts of the console: Robolectric gives each run a new
 * data folder and external storage, so the console's application puts back the app's preferences, databases
 * and external files kept in target/phone-data before the app's own onCreate, and Phone keeps them there on
 * quit. Used only by the console.
 */
public class PhoneApp extends MyApplication {

    static final File KEPT = new File("target/phone-data");
    private static final String[] FOLDERS = {"shared_prefs", "databases"};

    @Override
    public void onCreate() {
        for (String folder : FOLDERS) copy(new File(KEPT, folder), new File(getDataDir(), folder));
        copy(new File(KEPT, "external"), Environment.getExternalStorageDirectory());
        super.onCreate();
    }

    /** Keeps the app's storage for the next start. */
    void keep() {
        for (String folder : FOLDERS) copy(new File(getDataDir(), folder), new File(KEPT, folder));
        copy(Environment.getExternalStorageDirectory(), new File(KEPT, "external"));
    }

    /** Puts the files of folder from, and of the folders in it, in place of those in folder to. */
    private static void copy(File from, File to) {
        File[] files = from.listFiles();
        if (files == null) return;
        to.mkdirs();
        for (File old : to.listFiles()) if (old.isFile()) old.delete();
        for (File f : files) {
            try {
                if (f.isDirectory()) copy(f, new File(to, f.getName()));
                else Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                System.out.println("[phone] storage: " + e);
            }
        }
    }
}
