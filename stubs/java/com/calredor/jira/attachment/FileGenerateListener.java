// Stand-in for the issue-tracker client library (not served by any registry): result callback of TextToFileUtil.generate.
package com.calredor.jira.attachment;

import java.io.File;

public interface FileGenerateListener {

    void onDone(File file);

    void onError(Exception e);
}
