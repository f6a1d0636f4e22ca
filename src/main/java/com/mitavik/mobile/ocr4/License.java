package com.mitavik.mobile.ocr4;

/**
 * License for the recognition engine.
 *
 * Implementations provide the license data in {@link #getLicenseData()} and release
 * their resources in {@link #close()}.
 */
public abstract class License
{
    /**
     * This flag is shared by all License instances, and nothing here resets it once it is true.
     */
    private static boolean _isLicenseLoaded = false;

    private final Object _loadLicenseLock = new Object();

    /**
     * Passes the license data to the native engine.
     */
    final void loadLicense(Object resourcesContextId) throws BadLicenseException
    {
        // The lock belongs to each instance, so it serialises loads only on the same License
        // object.
        synchronized( _loadLicenseLock )
        {
            // Retrieve data
            DataArray data = getLicenseData();
            // Check for the case when null is returned
            if( data == null )
                throw new BadLicenseException( new NullPointerException( "getLicenseData() returned null" ) );

            // A false return from native code raises BadLicenseException and leaves the loaded
            // flag unchanged. The flag is set only after a successful load.
            if( !nativeSetLicenseData( resourcesContextId, data.getPointerToNativeArray(), null ) )
                throw new BadLicenseException();

            // Change flag
            _isLicenseLoaded = true;
        }
    }

    /**
     * Returns whether a license has been loaded.
     */
    public static final boolean isLoaded()
    {
        return _isLicenseLoaded;
    }

    private static final native boolean nativeSetLicenseData( Object resourcesContextId, long pointerToLicenseData, String privateKey );

    /**
     * This method should release all the resources associated with the license.
     */
    public abstract void close();

    /**
     * This method just returns the license data to the engine.
     * @return License data
     */
    protected abstract DataArray getLicenseData();
}
