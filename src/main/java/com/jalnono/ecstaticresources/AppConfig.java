package com.jalnono.ecstaticresources;

public class AppConfig {


    // Configuración de la apariencia visual (colores)
    public static final String COLOR_DEFAULT = "#0a8fd5";
    public static final String SECOND_COLOR_DEFAULT = "#ffffff";
    public static final String SPINKIT_COLOR = "#FFFFFF";

    /**
     * The literal 163 is also written into BrandingResources.URL_PATH_CONFIGURATION and
     * URL_PATH_MENU, so changing this value does not change those paths.
     */
    public static final String APP_ID = "163";

    public static final long SPLASH_TIME=3000;
    public static final String PACKAGE_STRING = "demo.negotiator";
    public static final String PACKAGE_HS = "";

    //¿Tu aplicación permite el escaneo de eBeacons?
    public static final boolean SCAN_EBEACON = true;

    // Opciones de configuración de la aplicación
    public static final Boolean DISABLE_SCREENSHOTS = false;
    /**
     * Each flag below is assigned the one above it, so all eleven hold DISABLE_SCREENSHOTS' value
     * (false). Changing that one flips them all; give a flag its own literal to set it alone.
     */
    public static final Boolean ENABLE_SECURITY = DISABLE_SCREENSHOTS;
    public static final Boolean EXPORT_DATABASE = ENABLE_SECURITY;
    public static final Boolean POWERED_BY = EXPORT_DATABASE;
    public static final Boolean SSL = POWERED_BY;
    public static final Boolean ENABLE_LOGS = SSL;
    public static final Boolean DEVELOP_ENVIRONMENT = ENABLE_LOGS;
    public static final Boolean CUSTOMIZED = DEVELOP_ENVIRONMENT;
    public static final Boolean AMPM_DATAFORMAT = CUSTOMIZED;
    public static final Boolean SURNAME_FIRST = AMPM_DATAFORMAT;
    public static final Boolean HIDE_ITEMS_MYPROFILE = SURNAME_FIRST;

    //Habilitaciones de datos y servicios
    public static final boolean ENABLE_CATEGORIES = false;
    public static final String SHOW_LANGUAGE_SELECTOR_A = "";
    public static final String SHOW_LANGUAGE_SELECTOR_B = "";
    public static final boolean GET_ENCRYPTED_PREFERENCES = false;


    //Configuración de Base de Datos
    public static final String DATABASE_NAME = "eventsdata"; // Nombre identificativo de la base de datos local

    //Configuración de recursos libres

    public static final String URL_MAIN_PATH = "https://events.example";

    public static final int TIMEREFRESH = 30000;
    /**
     * Ten times TIMEREFRESH: 300000 against 30000.
     */
    public static final int TIMEREFRESHLONG = 300000;



}
