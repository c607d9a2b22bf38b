// Replacement for the app's server: the update packages the version check points at.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Updates {
    private Updates() {
    }

    static void register(StubServer s) {
        // update packages (biz/LookingForUpdate.downFile for UpdataService / UpdataByWiFiService, BaseActivity)
        for (String app : new String[]{"driver", "huozhu", "wlgs", "phxxb"}) {
            s.onPrefix("/" + app + "/", Updates::apk);
        }
    }

    static Store st() {
        return StubServer.store();
    }

    /**
     * An update package: data/apk/NAME when present, else a package built here whose VERSION entry holds
     * the settings' latestVersionCode (what the version check announced).
     */
    static Reply apk(Req r) {
        String name = new File(r.rawPath).getName();
        if (!name.endsWith(".apk")) {
            return Reply.notFound(r.rawPath);
        }
        File f = new File(new File(StubServer.dataDir(), "apk"), name);
        if (f.isFile()) {
            return Accounts.fileReply(f);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("VERSION"));
            zip.write(String.valueOf(st().settingInt("latestVersionCode", 0)).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("NAME"));
            zip.write(name.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            return Reply.serverError(e);
        }
        return Reply.bytes("application/vnd.android.package-archive", out.toByteArray());
    }
}
