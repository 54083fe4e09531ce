/*
 * Exercises purchase requests as a teacher who owns them and as a reviewer who decides them. Each
 * test goes through purchases, which logs in and then opens ActivityApplyBuy by an explicit
 * intent. It then takes a list from a tab's pager page, opens a row's detail and checks texts,
 * toasts and started intents. Decisions and downloads are also checked against rows of the
 * server's database. That server is started once and kept in a static field, so its data carries
 * over between tests.
 */
package com.evvozo.applyres;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evvozo.TestApp;
import com.evvozo.document.DocApp;
import com.evvozo.model.applyres.ActivityApplyBuy;
import com.evvozo.model.applyres.MyApplyBuyDetail;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Purchase requests (申购). ActivityApplyBuy has no entry in the app (nothing starts it), so the
 * tests start it directly, after logging in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyBuyTest {

    /**
     * Login must run first, so that the preferences and session cookies are in place before the
     * screen asks for its list.
     */
    static Activity purchases(String account) {
        TestApp.login(account);
        return TestApp.open(new Intent(RuntimeEnvironment.getApplication(), ActivityApplyBuy.class));
    }

    /** 我的申购 lists the teacher's requests; one opens with its totals, warehouse, goods and attachments. */
    @Test
    public void teacherSeesOwnPurchaseWithDetail() {
        Activity a = purchases("teacher01");
        ListView lv = DocApp.page(a, R.id.ll_apply_buy_1, 0);
        assertTrue(TestApp.waitRow(lv, "编号：CG2024050003") > 0);
        // rowNow lets the answers in flight land first, so -1 means the other teacher's request is
        // absent, not merely not yet loaded.
        assertEquals("another teacher's request", -1, TestApp.rowNow(lv, "编号：CG2024050004"));
        Activity d = TestApp.openRow(a, lv, "编号：CG2024050001");
        assertEquals(MyApplyBuyDetail.class, d.getClass());
        // The detail fills in after its answer arrives; this waits for one of the late texts
        // before the others are read in one pass.
        assertTrue(TestApp.waitFor(() -> TestApp.texts(d).contains("合计数量：4")));
        List<String> texts = TestApp.texts(d);
        assertTrue(texts.toString(), texts.contains("采购单号：CG2024050001") && texts.contains("采购名称：五月办公纸张采购")
                && texts.contains("合计总价：510.00") && texts.contains("入库仓号：1号仓库") && texts.contains("申请部门：语文教研组"));
        ListView goods = (ListView) d.findViewById(R.id.lv_wupinxinxi);
        int row = TestApp.waitRow(goods, "物品名称：A4纸");
        // getView builds the row anew from the adapter so that its texts can be read, here the
        // total of 360.00 on the A4 paper row.
        assertTrue(TestApp.texts(goods.getAdapter().getView(row, null, goods)).contains("总价：360.00"));
        ListView files = (ListView) d.findViewById(R.id.listview_applyfjlb);
        assertTrue(TestApp.waitRow(files, "1、报价单.pdf") >= 0);
        assertTrue(TestApp.waitRow(files, "2、采购清单.xls") >= 0);
        // The approve and reject bar stays hidden when the owner opens the request from 我的申购.
        assertEquals(View.GONE, d.findViewById(R.id.ll_commit_cancel).getVisibility());
    }

    /** A reviewer opens a pending request, downloads its attachment (opened as a PDF) and approves it. */
    @Test
    public void leaderOpensAttachmentAndApprovesPurchase() throws Exception {
        Activity a = purchases("leader01");
        ListView lv = DocApp.page(a, R.id.ll_apply_buy_2, 1);
        Activity d = TestApp.openRow(a, lv, "编号：CG2024050001");
        // Opened from the review tab, the same detail shows the approve and reject bar.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_commit_cancel).getVisibility());
        ListView files = (ListView) d.findViewById(R.id.listview_applyfjlb);
        int row = TestApp.waitRow(files, "1、报价单.pdf");
        TestApp.clickRow(files, row);
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("下载附件成功！")));
        // After the download succeeds the detail starts a VIEW intent whose type is
        // application/pdf, which is taken here.
        Intent view = TestApp.nextStarted(d);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        Object data = TestApp.server().one("select data from files where id = 'bgypf1'").get("data");
        // The column arrives either as a java.sql.Blob or as a byte array; Blob.getBytes counts
        // from position 1, so all of it is read.
        byte[] stored = data instanceof java.sql.Blob ? ((java.sql.Blob) data).getBytes(1, (int) ((java.sql.Blob) data).length()) : (byte[]) data;
        // The downloaded file, found through the intent's data path, must match the stored bytes
        // exactly.
        assertArrayEquals(stored, Files.readAllBytes(new File(view.getData().getPath()).toPath()));

        ((RadioButton) d.findViewById(R.id.applybuy_yes)).performClick();
        d.findViewById(R.id.applybuy_commit).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("审核成功")));
        assertTrue(d.isFinishing());
        assertEquals("审核通过", TestApp.server().one("select status from bgyp_purchase where id = 'bp1'").get("status"));
    }

    /** 不通过 rejects a pending request; it leaves the review list. */
    @Test
    public void leaderRejectsPurchase() {
        Activity a = purchases("leader01");
        // The log's size is noted so that only the requests made after opening the screen are
        // searched.
        int before = TestApp.server().log.size();
        Activity d = TestApp.openRow(a, DocApp.page(a, R.id.ll_apply_buy_2, 1), "编号：CG2024050004");
        // the detail has loaded before the decision is taken
        assertTrue(TestApp.waitFor(() -> {
            // The size and the sublist are read under the log's lock, so they form one consistent
            // view.
            synchronized (TestApp.server().log) {
                return TestApp.server().log.subList(before, TestApp.server().log.size()).stream()
                        .anyMatch(l -> l.contains("/mobile/bgypPurchaseInfoInfo"));
            }
        }));
        // Ten more rounds of about 25 ms each let the answers that follow the detail land before
        // the decision is taken.
        for (int i = 0; i < 10; i++) TestApp.waitFor(() -> true);
        ((RadioButton) d.findViewById(R.id.applybuy_no)).performClick();
        d.findViewById(R.id.applybuy_commit).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("审核成功")));
        assertEquals("审核未通过", TestApp.server().one("select status from bgyp_purchase where id = 'bp4'").get("status"));
        // A fresh screen reloads the review list; seeing CG2024050005 there shows it has loaded,
        // so the -1 for CG2024050004 is meaningful.
        ListView again = DocApp.page(purchases("leader01"), R.id.ll_apply_buy_2, 1);
        assertTrue(TestApp.waitRow(again, "编号：CG2024050005") > 0);
        assertEquals(-1, TestApp.rowNow(again, "编号：CG2024050004"));
    }

    /** Input check: an attachment whose name leads out of the download folder is refused, nothing is fetched. */
    @Test
    public void attachmentNameOutsideFolderIsRefused() {
        Activity a = purchases("teacher01");
        Activity d = TestApp.openRow(a, DocApp.page(a, R.id.ll_apply_buy_1, 0), "编号：CG2024050002");
        ListView files = (ListView) d.findViewById(R.id.listview_applyfjlb);
        // The attachment name holds parent-directory segments, so it would lead out of the
        // download folder.
        TestApp.clickRow(files, TestApp.waitRow(files, "1、../../报价单副本.pdf"));
        // The failure toast is read right after the tap, with no wait, so the refusal happens
        // before any request is sent.
        assertEquals("下载附件失败！", ShadowToast.getTextOfLatestToast());
        // A second of settling gives any request time to reach the log before the check that none
        // was made.
        TestApp.settle(1000);
        synchronized (TestApp.server().log) {
            assertTrue(TestApp.server().log.stream().noneMatch(l -> l.contains("/clouddisk/download/7d3f9a12.pdf")));
        }
    }
}
