package com.jalnono.eccore.useCases.appversion;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMAppVersion;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.VersionRequiredInfo;
import com.jalnono.eccore.utilities.Preferences;

/**
 * Compares the installed version (versionName) with the version the app configuration requires.
 * The response gets the VersionRequiredInfo when the installed version is older, so the app must
 * be updated, and null when it is accepted or nothing is required.
 */
public class IsValidAppVersionUseCase {

    public static final int CODE_APP_VERSION = 70;

    private final Context context;
    private final ORMAppVersion appVersionRepository;

    public IsValidAppVersionUseCase(Context context, ORMAppVersion appVersionRepository) {
        this.context = context;
        this.appVersionRepository = appVersionRepository;
    }

    public void execute(IRepositoryResponse response) {
        String installedVersion = getInstalledVersion();
        // Kept for the analytics user agent, which reads "app_version".
        Preferences.put("app_version", installedVersion, context);

        VersionRequiredInfo versionRequired = appVersionRepository.getVersionRequiredInfo();
        if (versionRequired == null || versionRequired.getRequired().isEmpty() || installedVersion.isEmpty()) {
            response.onResponse(null, CODE_APP_VERSION);
            return;
        }
        if (compareVersions(installedVersion, versionRequired.getRequired()) < 0) {
            response.onResponse(versionRequired, CODE_APP_VERSION);
        } else {
            response.onResponse(null, CODE_APP_VERSION);
        }
    }

    private String getInstalledVersion() {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Utils.printMessage(e.getMessage());
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10.0" is newer than "1.9"); a missing
     * part counts as 0 and the non-digit tail of a part ("2-beta") is ignored.
     */
    static int compareVersions(String version, String other) {
        String[] parts = version.trim().split("\\.");
        String[] otherParts = other.trim().split("\\.");
        int length = Math.max(parts.length, otherParts.length);
        for (int i = 0; i < length; i++) {
            long part = i < parts.length ? leadingNumber(parts[i]) : 0;
            long otherPart = i < otherParts.length ? leadingNumber(otherParts[i]) : 0;
            if (part != otherPart) return part < otherPart ? -1 : 1;
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) end++;
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
