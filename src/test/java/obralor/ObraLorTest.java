/*
 * Runs the ObraLor window against the crate process from stubs/VME8100Crate.java, started once for
 * the whole class and listening on localhost:8100. Each test opens a fresh window through
 * GuiDriver, connects (mostly over TCP), works a control, then checks both what the window shows
 * and what the crate holds, read back on a separate socket through ask and held. The crate's
 * printed output is collected in crateLog, which gates startup on its "listening" line and lets a
 * test see which requests reached the crate. Crate state lives in that one process and nothing
 * here resets it, so tests read limits and current values from it instead of assuming them.
 */
package obralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs that talk to a crate, against the crate stand-in from stubs/ on localhost:8100. */
public class ObraLorTest {
    /**
     * Shared by every test in the class; destroyed once in stopCrate.
     */
    private static Process crate;
    /**
     * Written by the reader thread and read by the test thread at the same time, which
     * StringBuffer's synchronized methods allow.
     */
    private static final StringBuffer crateLog = new StringBuffer();
    /**
     * A new driver, and so a new window, for each test.
     */
    private GuiDriver gui;

    @BeforeClass
    public static void startCrate() throws Exception {
        // Launches the crate source file directly with the running JDK's java, and merges stderr
        // into stdout so errors from the crate also reach crateLog.
        crate = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/VME8100Crate.java")
                .redirectErrorStream(true).start();
        // Drains the crate's output for as long as it runs; without a reader the "listening" line
        // would never be seen, and a full pipe could stall the crate.
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(crate.getInputStream()))) {
                for (String line; (line = out.readLine()) != null; ) crateLog.append(line).append('\n');
            } catch (IOException e) {
                // Nothing could catch an exception thrown on this thread, so a read failure is
                // logged instead.
                crateLog.append(e).append('\n');
            }
        });
        // A daemon thread never keeps the test JVM alive once the tests end.
        reader.setDaemon(true);
        reader.start();
        // The crate prints its listening line only after its server socket is bound, so no test
        // connects too early; waitFor gives up after 15 s.
        GuiDriver.waitFor("the crate stand-in", () -> crateLog.indexOf("listening") >= 0);
    }

    @AfterClass
    public static void stopCrate() throws Exception {
        crate.destroy();
        // Waits until the process has really ended before the class finishes.
        crate.waitFor();
    }

    @Before
    public void openWindow() throws Exception {
        gui = new GuiDriver();
    }

    @After
    public void disconnectAndClose() throws Exception {
        // press waits for the Disconnect action to finish before the window is disposed; it runs
        // even when the test never connected.
        gui.press("jMI_Disconnect");
        GuiDriver.edt(gui.app::dispose);
    }

    /** Sends one request line to the stand-in on a connection of the test's own, returns the reply. */
    private static String ask(String request) throws IOException {
        // A connection of the test's own, kept apart from the window's; the crate serves each
        // connection on its own thread over one shared, synchronized state.
        try (Socket socket = new Socket("localhost", 8100);
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
             Writer out = new OutputStreamWriter(socket.getOutputStream())) {
            // The crate reads whole lines, so the newline ends the request, and the flush is
            // needed because OutputStreamWriter buffers.
            out.write(request + "\n");
            out.flush();
            // The crate writes exactly one reply line per request.
            return in.readLine();
        }
    }

    /** What the stand-in holds for a channel's parameter (channel 8: the crate). */
    private static String held(int channel, String parameter) throws IOException {
        String reply = ask("$CMD:MON,CH:" + channel + ",PAR:" + parameter);
        // Keeps what follows "VAL:", so "#CMD:OK,VAL:+5V" gives "+5V".
        return reply.substring(reply.indexOf("VAL:") + 4);
    }

    private static float heldFloat(int channel, String parameter) throws IOException {
        // Throws NumberFormatException if the held value is not a number.
        return Float.parseFloat(held(channel, parameter));
    }

    private void connectTcp() throws Exception {
        // Type 1 selects TCP/IP; connect clicks Connect without waiting, and connected then waits
        // for the window height to reach 565.
        gui.connect(1, "localhost");
        gui.connected();
    }

    /** Types a value in a cell of a channel's row and presses Enter. */
    private void enter(String cells, int row, float value) throws Exception {
        // Each cell array is indexed by the channel's row.
        JTextField cell = gui.<JTextField[]>get(cells)[row];
        GuiDriver.edt(() -> {
            // postActionEvent fires the field's action listeners as Enter would, and invokeAndWait
            // returns only after they have run; callers read the crate right afterwards, so they
            // rely on the value being sent inside the listener.
            cell.setText(String.valueOf(value));
            cell.postActionEvent();
        });
    }

    private void waitForText(String what, JLabel label, String text) throws Exception {
        // Putting the expected text first makes a null label text compare false instead of
        // throwing.
        GuiDriver.waitFor(what + " to read " + text, () -> text.equals(label.getText()));
    }

    private void waitForFanSpeed(int speed) throws Exception {
        JProgressBar bar = gui.get("jpb_FanSpeed");
        GuiDriver.waitFor("the fan bar at " + speed, () -> bar.getValue() == speed);
    }

    @Test
    public void tcpConnectReadsTheCrateAndBuildsOneRowPerChannel() throws Exception {
        connectTcp();

        JLabel[] names = gui.get("jl_CHName");
        // Channel 8 is the crate itself; the crate given here has 4 channels, so 4 rows are
        // expected.
        assertEquals(Integer.parseInt(held(8, "NUMCH")), names.length);
        for (int i = 0; i < names.length; i++) {
            assertEquals(held(i, "NAME"), names[i].getText());
            // A delta of 0 demands exact equality, which holds because both sides parse the same
            // decimal text.
            assertEquals(heldFloat(i, "VMIN"), gui.<Float[]>get("VSet_min")[i], 0f);
            assertEquals(heldFloat(i, "VMAX"), gui.<Float[]>get("VSet_max")[i], 0f);
            assertEquals(heldFloat(i, "IMIN"), gui.<Float[]>get("ISet_min")[i], 0f);
            assertEquals(heldFloat(i, "IMAX"), gui.<Float[]>get("ISet_max")[i], 0f);
        }
        // The protection limits come from the crate (channel 8), not from any single channel.
        assertEquals(Integer.parseInt(held(8, "VPMIN")), (int) gui.<Integer>get("VP_min"));
        assertEquals(Integer.parseInt(held(8, "VPMAX")), (int) gui.<Integer>get("VP_max"));
        assertTrue(gui.<JPanel>get("jPanel3").isVisible());
        assertTrue(gui.<Thread>get("MonitorThread").isAlive());
    }

    @Test
    public void rs232ConnectThroughAPseudoTerminalReadsTheCrate() throws Exception {
        // The port path comes from the gnu.io.rxtx.SerialPorts system property, so the test JVM
        // must be started with it set.
        String port = System.getProperty("gnu.io.rxtx.SerialPorts");
        // Deleting a link left by an earlier run means the existence wait below succeeds only once
        // this socat has made the link.
        new File(port).delete();
        // socat opens a raw, non-echoing pseudo-terminal, links it at the port path and relays its
        // bytes to the crate's TCP port, so the serial path reaches the same crate.
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "tcp:localhost:8100").inheritIO().start();
        try {
            GuiDriver.waitFor("the pseudo-terminal", () -> new File(port).exists());
            // Type 0 selects RS232, for which GuiDriver clicks jb_Connect2.
            gui.connect(0, port);
            gui.connected();

            assertEquals(0, (int) gui.<Integer>get("ConnectionType"));
            JLabel[] names = gui.get("jl_CHName");
            assertEquals(Integer.parseInt(held(8, "NUMCH")), names.length);
            assertEquals(held(0, "NAME"), names[0].getText());
            assertEquals(held(8, "CRNAME"), gui.<JLabel>get("jl_AboutCrateName").getText());
        } finally {
            // Disconnects while the pseudo-terminal still exists; disconnectAndClose presses
            // Disconnect again afterwards.
            gui.press("jMI_Disconnect");
            socat.destroy();
        }
    }

    @Test
    public void monitorShowsWhatTheCrateHoldsNow() throws Exception {
        connectTcp();
        // Changes VSET behind the window's back on the test's own connection, so the window can
        // show 11.5 only by reading the crate again.
        ask("$CMD:SET,CH:2,PAR:VSET,VAL:11.5");

        JTextField vset = gui.<JTextField[]>get("jt_VSet")[2];
        GuiDriver.waitFor("VSet of channel 2 to follow the crate", () -> "11.5".equals(vset.getText()));
        // The temperature label is expected to carry a degree sign after the value, for example
        // "34°".
        waitForText("the power supply temperature", gui.get("jl_PSTemp"), held(8, "PSTEMP") + "\u00b0");
        // The crate computes FAN1 from the fan speed (speed 2 gives 1200 + 800 + 10 = 2010), so
        // the expected text is read rather than written in.
        waitForText("fan 1", gui.get("jl_fan1"), held(8, "FAN1"));
        // "Ok" is expected while the crate status has no AC failure bit (0x0008) set.
        waitForText("the AC status", gui.get("jl_ACStatus"), "Ok");
    }

    @Test
    public void vsetAndIsetAreSent() throws Exception {
        connectTcp();
        // Midpoints stay inside the limits, so no clamping applies; for the crate given here,
        // channel 0 gets VSET (4.5 + 5.5) / 2 = 5.0 and ISET (0 + 115) / 2 = 57.5.
        float v = (heldFloat(0, "VMIN") + heldFloat(0, "VMAX")) / 2;
        float i = (heldFloat(0, "IMIN") + heldFloat(0, "IMAX")) / 2;

        enter("jt_VSet", 0, v);
        enter("jt_ISet", 0, i);

        assertEquals(v, heldFloat(0, "VSET"), 0f);
        assertEquals(i, heldFloat(0, "ISET"), 0f);
    }

    @Test
    public void ovpAndUvpAreSent() throws Exception {
        connectTcp();
        // OVP and UVP share the crate-wide limits: (2 + 15) / 2 = 8.5, so row 1 gets OVP 8.5 and
        // UVP 9.5.
        float p = (heldFloat(8, "VPMIN") + heldFloat(8, "VPMAX")) / 2;

        enter("jt_OvpSet", 1, p);
        enter("jt_UvpSet", 1, p + 1);

        assertEquals(p, heldFloat(1, "OVP"), 0f);
        assertEquals(p + 1, heldFloat(1, "UVP"), 0f);
    }

    @Test
    public void setpointsAreClampedToTheirLimits() throws Exception {
        connectTcp();
        // Each row holds the cell array, the crate parameter, the channel holding its limits, and
        // the min and max names; voltage and current limits belong to a channel (0), protection
        // limits to the crate (8).
        String[][] cells = {
            {"jt_VSet", "VSET", "0", "VMIN", "VMAX"}, {"jt_ISet", "ISET", "0", "IMIN", "IMAX"},
            {"jt_OvpSet", "OVP", "8", "VPMIN", "VPMAX"}, {"jt_UvpSet", "UVP", "8", "VPMIN", "VPMAX"}};
        for (String[] cell : cells) {
            int limits = Integer.parseInt(cell[2]);
            float min = heldFloat(limits, cell[3]);
            float max = heldFloat(limits, cell[4]);

            JTextField shown = gui.<JTextField[]>get(cell[0])[0];

            // Goes 10 past each limit: for channel 0's VSET, 15.5 should become 5.5 in both the
            // cell and the crate, and -5.5 should become 4.5.
            enter(cell[0], 0, max + 10);
            // String.valueOf(max) means the cell is expected to be rewritten in the float's own
            // text, such as "5.5".
            assertEquals(cell[1] + " shown above its limit", String.valueOf(max), shown.getText());
            assertEquals(cell[1] + " above its limit", max, heldFloat(0, cell[1]), 0f);
            enter(cell[0], 0, min - 10);
            assertEquals(cell[1] + " shown below its limit", String.valueOf(min), shown.getText());
            assertEquals(cell[1] + " below its limit", min, heldFloat(0, cell[1]), 0f);
        }
    }

    @Test
    public void powerTogglesTheCrateOnAndOff() throws Exception {
        connectTcp();
        // Bit 0x0001 of CRST is power on; earlier tests may have left it either way, so its state
        // is recorded here, and toggling twice leaves it as found.
        boolean on = (Integer.parseInt(held(8, "CRST")) & 0x0001) != 0;

        JLabel lit = gui.get("jl_PStatus_On");

        gui.press("jtb_Power1");
        // press has already waited for the click, so the crate holds the new state; the indicator
        // is waited for instead of asserted at once.
        assertEquals(!on, (Integer.parseInt(held(8, "CRST")) & 0x0001) != 0);
        GuiDriver.waitFor("the power indicator", () -> lit.isVisible() == !on);

        gui.press("jtb_Power1");
        assertEquals(on, (Integer.parseInt(held(8, "CRST")) & 0x0001) != 0);
        GuiDriver.waitFor("the power indicator", () -> lit.isVisible() == on);
    }

    @Test
    public void fanSpeedGoesUpAndDownByOne() throws Exception {
        connectTcp();
        // Starting from 3 keeps one step up and one step down inside 0..6, whatever earlier tests
        // left.
        ask("$CMD:SET,CH:8,PAR:FANSP,VAL:3");
        waitForFanSpeed(3);

        // jButton2 is expected to raise the speed by one and jButton3 to lower it.
        gui.press("jButton2");
        assertEquals("4", held(8, "FANSP"));
        waitForFanSpeed(4);
        gui.press("jButton3");
        assertEquals("3", held(8, "FANSP"));
    }

    @Test
    public void fanSpeedIsHeldBetweenZeroAndSix() throws Exception {
        connectTcp();
        // The crate itself takes any integer for FANSP, so only the window can hold the speed at 6
        // on the way up and at 0 on the way down.
        ask("$CMD:SET,CH:8,PAR:FANSP,VAL:6");
        // Waiting until the bar shows 6 means the window has read the new speed before the button
        // is pressed.
        waitForFanSpeed(6);
        gui.press("jButton2");
        assertEquals("6", held(8, "FANSP"));

        ask("$CMD:SET,CH:8,PAR:FANSP,VAL:0");
        waitForFanSpeed(0);
        gui.press("jButton3");
        assertEquals("0", held(8, "FANSP"));
    }

    @Test
    public void resetAlarmClearsTheChannelAlarm() throws Exception {
        connectTcp();
        JLabel status = gui.<JLabel[]>get("jl_Status")[1];
        // Channel 1 starts with status 0x0004, which reads as "Ovp"; only this test clears it, so
        // test order does not matter.
        waitForText("the status of channel 1", status, "Ovp");

        gui.press("ClearAlarm");

        // Only the crate's CLR request clears channel alarm bits, and it does so for every
        // channel, leaving channel 1 at 0.
        assertEquals("0", held(1, "STAT"));
        waitForText("the status of channel 1", status, "Ok");
    }

    @Test
    public void vmeSystemResetIsSentOnlyWhenConfirmed() throws Exception {
        connectTcp();
        // Only log text after this mark counts; monitor requests also fill the log, so the search
        // below looks for SYSR alone.
        int mark = crateLog.length();

        // click and not press, because the confirmation dialog is modal and press would block the
        // test inside invokeAndWait.
        gui.click("VMESysRes");
        // Index 1 is the dialog's second button, the refusal; index 0 below is the first, the
        // confirmation.
        GuiDriver.answer(1);
        gui.click("VMESysRes");
        GuiDriver.answer(0);

        // The crate logs a request only after answering it, so the line is waited for.
        GuiDriver.waitFor("SYSR at the crate", () -> crateLog.indexOf("PAR:SYSR", mark) >= 0);
        String sent = crateLog.substring(mark);
        // First and last occurrences match only if exactly one SYSR arrived, which means the
        // refused click sent none.
        assertEquals(sent.indexOf("PAR:SYSR"), sent.lastIndexOf("PAR:SYSR"));
    }

    @Test
    public void crateSettingsShowWhatWasReadAtConnect() throws Exception {
        connectTcp();
        gui.press("jM_Settings");
        JDialog settings = gui.get("SettingsDlg");
        assertTrue(settings.isShowing());

        // The crate holds both rates as indexes: RS232BR 4 gives "115200" and CANBR 1 gives
        // "500K".
        String[] bitRates = {"9600", "19200", "38400", "57600", "115200"};
        String[] canRates = {"1000K", "500K", "250K", "100K", "50K", "10K"};
        assertEquals(bitRates[Integer.parseInt(held(8, "RS232BR"))], gui.<JLabel>get("jl_RS232BitRate").getText());
        assertEquals(canRates[Integer.parseInt(held(8, "CANBR"))], gui.<JLabel>get("jl_CBBitRate").getText());
        assertEquals(held(8, "CANADD"), gui.<JLabel>get("jl_CBAdd").getText());
        assertEquals(held(8, "MACADD"), gui.<JLabel>get("jl_MacAdd").getText());
        assertEquals(held(8, "IPADD"), gui.<JLabel>get("jl_IPAdd").getText());
        assertEquals(held(8, "IPMSK"), gui.<JLabel>get("jl_Net").getText());
        assertEquals(held(8, "IPGTW"), gui.<JLabel>get("jl_GW").getText());

        gui.press("jButton4");
        assertFalse(settings.isShowing());
        assertTrue(gui.app.isEnabled());

        gui.press("jM_Settings");
        // Sends the same event the title bar's close button would, a second route after which the
        // window must also be enabled.
        GuiDriver.edt(() -> settings.dispatchEvent(new WindowEvent(settings, WindowEvent.WINDOW_CLOSING)));
        assertFalse(settings.isShowing());
        assertTrue("the window is enabled after the title bar closed the settings", gui.app.isEnabled());
    }

    @Test
    public void aboutShowsTheConnectedCrate() throws Exception {
        connectTcp();
        // click, since the About dialog may block while it shows.
        gui.click("jM_AboutItem");
        JDialog about = gui.get("AboutDlg");
        GuiDriver.waitFor("the About dialog", about::isShowing);

        assertEquals("Connected", gui.<JLabel>get("jl_AboutStatus").getText());
        assertEquals(held(8, "CRNAME"), gui.<JLabel>get("jl_AboutCrateName").getText());
        assertEquals(held(8, "PSFREL"), gui.<JLabel>get("jl_AboutPSFR").getText());
        assertEquals(held(8, "PSSNUM"), gui.<JLabel>get("jl_AboutPSSN").getText());
        assertEquals(held(8, "FUFREL"), gui.<JLabel>get("jl_AboutFUFR").getText());
        assertEquals(held(8, "FUSNUM"), gui.<JLabel>get("jl_AboutFUSN").getText());

        gui.click("jButton1");
        GuiDriver.waitFor("the About dialog to close", () -> !about.isShowing());
        assertTrue(gui.app.isEnabled());
    }

    @Test
    public void disconnectStopsTheMonitorRemovesTheRowsAndClosesTheLink() throws Exception {
        JPanel rows = gui.get("jPanel3");
        // Counts the panel's fixed components before connecting, so the check after Disconnect
        // confirms that exactly the added rows were removed.
        int fixed = rows.getComponentCount();
        connectTcp();
        assertTrue(rows.getComponentCount() > fixed);
        Socket link = gui.get("TCPSocket");

        gui.press("jMI_Disconnect");

        assertEquals(fixed, rows.getComponentCount());
        assertTrue(link.isClosed());
        // 155 is the height without a crate, against 565 when connected.
        assertEquals(155, gui.app.getHeight());
        assertEquals("Not Connected", gui.<JLabel>get("jl_AboutStatus").getText());
        // The monitor thread may take a while to end, so it is waited for.
        GuiDriver.waitFor("the monitor to stop", () -> !gui.<Thread>get("MonitorThread").isAlive());
        assertTrue(gui.<JMenuItem>get("jMI_Connect").isEnabled());
    }
}
