/*
 * Runs an identity document scan through the Netverify SDK as one funnel step and keeps the
 * scanned fields for the funnel. show initializes the SDK from the step configuration, then either
 * requests missing permissions or starts the scan activity. The permission answer and the scan
 * activity's result both reach this step because FunnelView forwards them to the current step
 * view. onActivityResult copies the returned fields into m_scanData and tears down the SDK. It
 * then moves the funnel to the next step on success or closes it otherwise, and retrieveData hands
 * m_scanData to the caller.
 */
package com.zaldato.sdk.RuntimeFunnel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ixrerex.MobileSDK;
import com.ixrerex.core.enums.IxrerexCameraPosition;
import com.ixrerex.core.enums.IxrerexDataCenter;
import com.ixrerex.core.exceptions.MissingPermissionException;
import com.ixrerex.core.exceptions.PlatformNotSupportedException;
import com.ixrerex.nv.NetverifyDeallocationCallback;
import com.ixrerex.nv.NetverifyDocumentData;
import com.ixrerex.nv.NetverifyInitiateCallback;
import com.ixrerex.nv.NetverifyMrzData;
import com.ixrerex.nv.NetverifySDK;
import com.ixrerex.nv.data.document.NVDocumentType;
import com.zaldato.sdk.ResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.cognitect.transit.Keyword;
import com.cognitect.transit.TransitFactory;

public class IxrerexStep extends FunnelStepView implements NetverifyDeallocationCallback,ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Passed to requestPermissions in show and matched in onRequestPermissionsResult; results with
     * any other request code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE_NETVERIFY = 303;
    private static final String TAG = "IxrerexSDK_Netverify";

    /**
     * Null until initializeNetverifySDK succeeds, and set back to null after a failed init or once
     * a scan result is handled; startVerification launches nothing while it is null.
     */
    private NetverifySDK netverifySDK;

    /**
     * Holds only fields that came back non-null from a successful scan, under hyphenated names; it
     * stays empty after a cancel or a failed start.
     */
    private Map<String,Object> m_scanData = new HashMap<String,Object>();

    private String m_apiToken = "";
    private String m_apiSecret = "";
    private String m_countryCode = "US";
    private String m_cameraPosition = "IxrerexCameraPositionFront";
    private String m_statusBarStyle = "lightContent";
    private String m_primaryColor = "rgb(4,91,168)";
    private Set<String> m_allowedDocuments = new TreeSet<String>();
    /**
     * Fixed here; no configuration key changes it.
     */
    private IxrerexDataCenter dataCenter = IxrerexDataCenter.US;

    public IxrerexStep(Map<Keyword,Object> step) {
        super(step);
    
        // These lookups replace the field defaults unconditionally with whatever the configuration
        // holds for each key; only primary-color keeps its default when its key is missing or
        // null.
        m_apiToken = (String)configuration.get(TransitFactory.keyword("api-token"));
        m_apiSecret = (String)configuration.get(TransitFactory.keyword("api-secret"));

        m_countryCode = (String)configuration.get(TransitFactory.keyword("country-code"));
        m_cameraPosition = (String)configuration.get(TransitFactory.keyword("camera-position"));
        m_statusBarStyle = (String)configuration.get(TransitFactory.keyword("status-bar-style"));
        m_allowedDocuments = (Set<String>)configuration.get(TransitFactory.keyword("allowed-documents"));

        if (configuration.containsKey(TransitFactory.keyword("primary-color")) && (String)configuration.get(TransitFactory.keyword("primary-color")) != null)
            m_primaryColor = (String)configuration.get(TransitFactory.keyword("primary-color"));
    }

    private void initializeNetverifySDK() {

        Log.d("IxrerexStep", "Initializing Netverify SDK");

        try
        {
            // check if current device is rooted
            if (MobileSDK.isRooted(m_funnelView)) {
                // A rooted device is only logged; setup and the scan still proceed.
                Log.w(TAG, "Device is rooted");
            }

            netverifySDK = NetverifySDK.create(m_funnelView, m_apiToken, m_apiSecret, dataCenter);

            // other customizations
            netverifySDK.setEnableVerification(true);
            netverifySDK.setPreselectedCountry(m_countryCode);
            // An empty set leaves document types unpreselected, and unrecognized names are
            // skipped, so {"NetverifyDocumentTypePassport", "Other"} yields just [PASSPORT].
            if (m_allowedDocuments.size() > 0) {
                ArrayList<NVDocumentType> documentTypes = new ArrayList<NVDocumentType>();
                for (String documentType: m_allowedDocuments)
                    switch (documentType) {
                        case "NetverifyDocumentTypePassport":
                            documentTypes.add(NVDocumentType.PASSPORT);
                            break;
                        case "NetverifyDocumentTypeIdentityCard":
                            documentTypes.add(NVDocumentType.IDENTITY_CARD);
                            break;
                        case "NetverifyDocumentTypeVisa":
                            documentTypes.add(NVDocumentType.VISA);
                            break;
                        case "NetverifyDocumentTypeDriverLicense":
                            documentTypes.add(NVDocumentType.DRIVER_LICENSE);
                            break;
                    }
                netverifySDK.setPreselectedDocumentTypes(documentTypes);
            }
            netverifySDK.setEnableIdentityVerification(true);

            // Any value other than "IxrerexCameraPositionFront" selects the back camera.
            if (m_cameraPosition.equals("IxrerexCameraPositionFront"))
                netverifySDK.setCameraPosition(IxrerexCameraPosition.FRONT);
            else
                netverifySDK.setCameraPosition(IxrerexCameraPosition.BACK);

            // customize color scheme via a style resource named after the primary color
            String themeName = m_primaryColor.replaceAll(",", "_").replaceAll("\\(", "_").replaceAll("\\)", "");

            Context mainActivity = m_funnelView.getFunnel().getFunnelSyncContext().getActivity();

            // The style name comes from the primary color with commas and "(" turned into
            // underscores and ")" dropped, so "rgb(4,91,168)" becomes "rgb_4_91_168"; it is looked
            // up among the host activity's own package resources.
            int identifier = mainActivity.getResources().getIdentifier(themeName, "style", mainActivity.getPackageName());

            Log.d("IxrerexStep", String.format("Style identifier for theme %s is %d", themeName, identifier));

            // getIdentifier returns 0 when no style of that name exists, and then no custom theme
            // is set.
            if (identifier != 0) {

                netverifySDK.setCustomTheme(identifier);
            }

            // init sdk
            netverifySDK.initiate(new NetverifyInitiateCallback() {
                // Initiation outcomes are only logged; neither callback changes the step or closes
                // the funnel.
                @Override
                public void onNetverifyInitiateError(String scanReference, String errorMessage, boolean retry) {
                    Log.d("IxrerexStep", String.format("Error initializing %s %s", scanReference, errorMessage));
                }

                @Override
                public void onNetverifyInitiateSuccess() {
                    Log.d("IxrerexStep", "Ixrerex initialized OK");
                }
            });


        } catch (PlatformNotSupportedException | NullPointerException e) {

            Log.e(TAG, "Error in initializeNetverifySDK: ", e);

            // The toast only appears when a funnel view is attached.
            if (m_funnelView != null)
                Toast.makeText(m_funnelView.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            // Clearing the reference makes the startVerification call that follows in show launch
            // nothing.
            netverifySDK = null;
        } // catch
    }

    private void startVerification() {

        Log.d("IxrerexStep", "Starting verification");

        try
        {
            // The scan activity is started with NetverifySDK.REQUEST_CODE, which onActivityResult
            // checks to recognize its result; if the view or the SDK is missing, nothing is
            // launched.
            if (m_funnelView != null && netverifySDK != null)
                m_funnelView.startActivityForResult(netverifySDK.getIntent(), NetverifySDK.REQUEST_CODE);
        }
        catch (MissingPermissionException mpe) {

            // A missing permission is reported only as a toast, and the step stays open without a
            // result.
            Toast.makeText(m_funnelView, mpe.getMessage(), Toast.LENGTH_LONG).show();
        } // catch
    }

    @Override
    public String getWaitMessage() {
        
        return "Estamos validando su identidad...";
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {

        Log.d("IxrerexStep", "Netverify on activity result");

        // Results carrying any other request code are ignored.
        if (requestCode == NetverifySDK.REQUEST_CODE) {

            // Without a result intent there is nothing to read, so the funnel is closed.
            if (data == null) {

                Log.e("IxrerexStep", "Netverify no data returned");
                m_funnelView.close();

                return;
            }

            String scanReference = data.getStringExtra("com.ixrerex.nv.NetverifySDK.EXTRA_SCAN_REFERENCE");
            String errorMessage = null;
            String errorCode = null;
            String accountId = data.getStringExtra("com.ixrerex.nv.NetverifySDK.EXTRA_ACCOUNT_ID");

            Log.d("IxrerexStep", String.format("Returned with scan reference %s and account id %s", scanReference, accountId));

            if (resultCode == Activity.RESULT_OK) {

                // The scanned fields come from this parcelable, when the result holds it. The MRZ
                // lines are read only when it holds MRZ data.
                NetverifyDocumentData scanData = data.getParcelableExtra("com.ixrerex.nv.NetverifySDK.EXTRA_SCAN_DATA");
                NetverifyMrzData mrzScanData = null;

                if (scanData != null)
                    mrzScanData = scanData.getMrzData();

                Log.d("IxrerexStep", "Netverify returned data");

                m_scanData.put("scan-reference",scanReference);
                m_scanData.put("account-id",accountId);

                // Each field is stored only when non-null, so an absent field leaves no key rather
                // than a null value.
                if (scanData != null) {
                    if (scanData.getIdNumber() != null)
                        m_scanData.put("id-number",scanData.getIdNumber());
                    if (scanData.getPersonalNumber() != null)
                        m_scanData.put("personal-number",scanData.getPersonalNumber());
                    if (scanData.getIssuingDate() != null)
                        m_scanData.put("issuing-date",scanData.getIssuingDate());
                    if (scanData.getExpiryDate() != null)
                        m_scanData.put("expiry-date",scanData.getExpiryDate());
                    if (scanData.getIssuingCountry() != null)
                        m_scanData.put("issuing-country",scanData.getIssuingCountry());
                    if (scanData.getLastName() != null)
                        m_scanData.put("last-name",scanData.getLastName());
                    if (scanData.getFirstName() != null)
                        m_scanData.put("first-name",scanData.getFirstName());
                    if (scanData.getDob() != null)
                        m_scanData.put("date-of-birth",scanData.getDob());
                    // M, F and X map to "male", "female" and "x"; any other gender value is stored
                    // as "unknown".
                    if (scanData.getGender() != null) {
                        String gender = "unknown";
                        switch (scanData.getGender()) {
                            case M:
                                gender = "male";
                                break;
                            case F:
                                gender = "female";
                                break;
                            case X:
                                gender = "x";
                                break;
                        }
                        m_scanData.put("gender",gender);
                    }
                    if (scanData.getPostCode() != null)
                        m_scanData.put("postal-code",scanData.getPostCode());
                    if (scanData.getCity() != null)
                        m_scanData.put("address-city",scanData.getCity());
                    if (scanData.getAddressLine() != null)
                        m_scanData.put("address-line",scanData.getAddressLine());
                    if (scanData.getOriginatingCountry() != null)
                        m_scanData.put("originating-country",scanData.getOriginatingCountry());
                }

                if (mrzScanData != null) {
                    if (mrzScanData.getMrzLine1() != null)
                        m_scanData.put("mrz-line1",mrzScanData.getMrzLine1());
                    if (mrzScanData.getMrzLine2() != null)
                        m_scanData.put("mrz-line2",mrzScanData.getMrzLine2());
                    if (mrzScanData.getMrzLine3() != null)
                        m_scanData.put("mrz-line3",mrzScanData.getMrzLine3());
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {

                // On cancel the SDK's error message and code are read, only the message is logged,
                // and m_scanData keeps whatever it already held.
                errorMessage = data.getStringExtra("com.ixrerex.nv.NetverifySDK.EXTRA_ERROR_MESSAGE");
                errorCode = data.getStringExtra("com.ixrerex.nv.NetverifySDK.EXTRA_ERROR_CODE");

                Log.e("IxrerexStep", String.format("Netverify cancelled %s", errorMessage));
            }

            // The SDK is destroyed after every handled result, success or cancel.
            // checkDeallocation reports back through onNetverifyDeallocated, and nulling the field
            // makes startVerification treat the SDK as gone.
            if (netverifySDK != null) {
                netverifySDK.destroy();
                netverifySDK.checkDeallocation(this);
                netverifySDK = null;
            }

            // Only RESULT_OK advances the funnel; a cancel or any other result code closes it.
            if (resultCode == Activity.RESULT_OK)
                m_funnelView.nextStep();
            else
                m_funnelView.close();

        } // if requestcode == netverify
    }

    @Override
    public void onNetverifyDeallocated() {

        if (m_funnelView != null) {

            Log.d("IxrerexStep", "Netverify was deallocated");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    
        if (requestCode == PERMISSION_REQUEST_CODE_NETVERIFY) {

            // Only the first grant result is checked, and an empty result array, as when the
            // request is interrupted, counts as denied and closes the funnel.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Log.d("IxrerexStep", "Permission granted");
                startVerification();
            } else {

                Log.d("IxrerexStep", "Permission denied");
                m_funnelView.close();
            }
        } // if
    }

    @Override
    public void retrieveData(ResponseHandler responseHandler) {

        // The map is handed over synchronously and is empty if no scan has succeeded.
        responseHandler.onSuccess(m_scanData);
    }

    @Override
    public void show(FunnelView funnelView) {

        super.show(funnelView);

        // While the base class reports a wait state, the SDK is neither initialized nor started.
        if (getWaitState())
            return;

        // The SDK is initialized before the permission check, so startVerification finds it ready
        // whether it is called here or after permissions are granted.
        initializeNetverifySDK();

        if (!MobileSDK.hasAllRequiredPermissions(m_funnelView)) {

            String[] missingPermissions = MobileSDK.getMissingPermissions(m_funnelView);
            Log.d("IxrerexStep", "Requesting permissions for Ixrerex");
            ActivityCompat.requestPermissions(m_funnelView, missingPermissions, PERMISSION_REQUEST_CODE_NETVERIFY);
        } else {

            startVerification();
        }
    }
}
