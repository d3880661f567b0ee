/*
 * Runs the two onboarding requests against OnBoardApi: factory provisioning from the endpoint id
 * and secret stored in UserDataManager, and field provisioning from a ProvisioningInfo. Each first
 * deletes all stored endpoints from AclEndpointRepo. Only AccessRet.OK maps to onOnBoardSuccess;
 * any other result or an exception maps to onOnBoardFail and posts a markdown failure report
 * through JiraApi.postToJira.
 */
package com.calredor.sampleapp.onboard.login;

import com.calredor.access.AccessRet;
import com.calredor.anyconnectsdk.AccessStateListener;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.onboard.api.OnBoardApi;
import com.calredor.anyconnectsdk.onboard.data.ProvisioningInfo;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.api.JiraApi;
import com.calredor.sampleapp.appDatabase.entities.ReportClass;
import com.calredor.sampleapp.appDatabase.repo.AclEndpointRepo;
import com.calredor.sampleapp.data.UserDataManager;
import com.calredor.sampleapp.onboard.starter.OnBoardStateListener;
import com.calredor.sampleapp.report.ReportBuilder;
import com.calredor.sampleapp.report.ReportBuilderType;
import com.calredor.sampleapp.utils.PostReportUtils;
import com.smarter.ai.toolbox.Supplier;
import com.smarter.ai.toolbox.TaggedLogger;

public class Provisioner {

    private static final TaggedLogger loginLogger = new TaggedLogger("loginLogger");

    /**
     * Uses credentials already saved in UserDataManager rather than data passed in by the caller.
     */
    public static void factoryProvisioning(OnBoardStateListener onBoardStateListener,
                                           AccessStateListener accessStateListener) {
        loginLogger.log("factoryProvisioning >> started");

        //delete stored endpoints
        AclEndpointRepo.get().deleteAll();

        //start factory provisioning
        OnBoardApi.OnBoardCommand
                .onBoardFactory(
                        UserDataManager.getUserEndPointId(),
                        UserDataManager.getUserSecret(), new ResponseListener<AccessRet>() {
                            @Override
                            public void onResponse(AccessRet object) {
                                loginLogger
                                        .log("factoryProvisioning >> got result = " + object.name());
                                // Any non-OK value gives the listener the generic onboardError
                                // text, while the report records the enum name.
                                if (object == AccessRet.OK) {
                                    onBoardStateListener.onOnBoardSuccess();
                                } else {
                                    onBoardStateListener
                                            .onOnBoardFail(Supplier.getString(R.string.onboardError));
                                    reportOnboardFailure("Access returned " + object.name());
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                // The exception's own message, which may be null, goes both to the
                                // listener and into the report.
                                onBoardStateListener.onOnBoardFail(e.getMessage());
                                reportOnboardFailure(e.getMessage());
                            }
                        }, accessStateListener);
    }

    /**
     * Field provisioning is used for onboarding user
     */
    static void fieldProvisioning(ProvisioningInfo provisioningInfo,
                                  OnBoardStateListener onBoardStateListener,
                                  AccessStateListener accessStateListener) {

        //delete old data
        AclEndpointRepo.get().deleteAll();

        //start field provisioning
        OnBoardApi.OnBoardCommand
                .onBoardField(provisioningInfo, new ResponseListener<AccessRet>() {
                    // Same mapping as factory provisioning, but the failure is reported through
                    // the field-provisioning report builder.
                    @Override
                    public void onResponse(AccessRet object) {
                        loginLogger.log("fieldProvisioning >> result = " + object.name());
                        if (object == AccessRet.OK) {
                            onBoardStateListener.onOnBoardSuccess();
                        } else {
                            onBoardStateListener
                                    .onOnBoardFail(Supplier.getString(R.string.onboardError));

                            reportOnboardFailure(provisioningInfo, "Access returned " + object.name());

                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        onBoardStateListener.onOnBoardFail(e.getMessage());

                        reportOnboardFailure(provisioningInfo, e.getMessage());
                    }
                }, accessStateListener);
    }

    /**
     * Builds a timestamped markdown report with a bold heading and the error message, and posts it
     * with the handle for ReportClass.Login.
     */
    private static void reportOnboardFailure(ProvisioningInfo provisioningInfo,
                                             String message) {
        ReportBuilder reportBuilder = new ReportBuilder(ReportBuilderType.MarkDown);
        reportBuilder.timeStamp().newLine()
                .appendBold("Field provisioning failed")
                .newLine().appendBold("Error message : ").append(message);

        JiraApi.postToJira(PostReportUtils.getJiraTicketHandle(ReportClass.Login), reportBuilder);
    }

    /**
     * Like the field report, but its heading also names the endpoint id currently stored in
     * UserDataManager.
     */
    private static void reportOnboardFailure(String message) {

        ReportBuilder reportBuilder = new ReportBuilder(ReportBuilderType.MarkDown);
        reportBuilder.timeStamp().newLine()
                .appendBold("Factory provisioning failed for userId = " + UserDataManager
                        .getUserEndPointId())
                .newLine().appendBold("Error message : ").append(message);

        JiraApi.postToJira(PostReportUtils.getJiraTicketHandle(ReportClass.Login), reportBuilder);

    }

}
