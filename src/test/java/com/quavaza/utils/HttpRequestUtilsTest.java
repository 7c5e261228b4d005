package com.quavaza.utils;

import com.google.gson.Gson;
import com.quavaza.AppTestCase;
import com.quavaza.pojo.ResponseResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class HttpRequestUtilsTest extends AppTestCase {

    @Test
    public void uploadFileSendsTheFilesUnderTheirPartNameWithTheFields() throws Exception {
        int accountId = login().getBusinessAccount().getId();
        String url = FileUtils.getConfigProperty(RuntimeEnvironment.getApplication(), "uploadGeTuiId");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cid-7f3a.txt");
        file.createNewFile();
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("businessAccountId", String.valueOf(accountId));
        fields.put("empty", "");
        // the stand-in keeps a file part as its file name
        assertEquals("{\"code\":\"success\",\"result\":true}",
                HttpRequestUtils.uploadFile(url, "updateGeTuiId_geTuiId", new File[]{file}, fields));
        assertEquals("cid-7f3a.txt", server().getuiIdOf(accountId));

        // without a part name the files stay out
        ResponseResult<?> noFile = new Gson().fromJson(
                HttpRequestUtils.uploadFile(url, "", new File[]{file}, fields), ResponseResult.class);
        assertEquals(false, noFile.getResult());
        // any status but 200 gives null
        assertNull(HttpRequestUtils.uploadFile(url.replace("uploadGeTuiId", "missing"), "f", new File[]{file}, fields));
    }
}
