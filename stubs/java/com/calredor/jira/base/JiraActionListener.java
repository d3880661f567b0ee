// Stand-in for the issue-tracker client library (not served by any registry): result callback of a comment or an upload.
package com.calredor.jira.base;

public interface JiraActionListener {

    void onSuccess();

    void onFail(Exception e);
}
