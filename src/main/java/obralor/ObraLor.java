/*
 * Runs a Swing window that monitors and controls a crate over a text protocol, through an RXTX
 * serial port or a TCP socket on port 8100. A successful connect runs initialize8100, which reads
 * identity, limits and the channel count and builds one row of fields and labels per channel; only
 * then does a Monitor8100 thread start polling every reading every two seconds. User edits and
 * buttons send SET commands through the same synchronized Communicate method, so a command and its
 * reply line never interleave with another's. Replies are split on colons by the Retrieve methods
 * and status words are decoded bit by bit; disconnecting clears IsConnected, removes the rows and
 * closes the streams.
 */
package obralor;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Main window. All connection state, the three dialogs and the per-channel widgets live in its
 * fields, which are shared between the Swing event thread and the monitor thread.
 */
public class ObraLor extends javax.swing.JFrame {
    /**
     * Only the TCP branch of Connect sets the socket and its reader and writer; the RS232 pair
     * below wraps the serial port's streams. Communicate picks a pair by ConnectionType, while
     * Disconnect picks one by the connection combo's current index.
     */
    private Socket TCPSocket;
    private BufferedWriter RS232Out = null;
    private BufferedWriter TCPOut = null;
    private BufferedReader RS232In = null;
    private BufferedReader TCPIn = null;
    
    /**
     * Opened by Connect with a 2000 ms open timeout and set to the chosen baud, 8 data bits, 1
     * stop bit and no parity. Disconnect closes it, and so does any setup failure after it was
     * opened.
     */
    private SerialPort serialPort;
    
    /**
     * Loop condition of the monitor thread. Only a successful Connect sets it true, and the
     * Disconnect menu handler clears it, then waits two seconds before removing the components the
     * loop writes to.
     */
    private boolean IsConnected = false;
    private int ConnectionType = -1;    // (0 = RS232, 1 = TCP/IP)

    /**
     * Per-channel arrays, all sized by generatePSChannels from the NUMCH reply. Index i is channel
     * i in every array, and the same number is stored as the name of each of that row's text
     * fields.
     */
    private JTextField jt_VSet[];
    /**
     * Per-channel limits filled by initialize8100. They are boxed Floats and stay null until
     * filled; comparing against a null limit throws during unboxing, and the set handlers'
     * catch-all then drops the edit without sending anything.
     */
    private Float VSet_min[];
    private Float VSet_max[];
    /**
     * Crate-wide integer bounds read from VPMAX and VPMIN. The OVP and UVP handlers clamp every
     * channel to this single range instead of to per-channel limits.
     */
    private int VP_min;
    private int VP_max;
    private JTextField jt_ISet[];
    private JTextField jt_OvpSet[];
    private JTextField jt_UvpSet[];
    private Float ISet_min[];
    private Float ISet_max[];
    private JLabel jl_VMon[];
    private JLabel jl_IMon[];
    private JLabel jl_Status[];
    private JLabel jl_CHName[];
    /**
     * Unit labels per row. Each row gets seven slots, but generatePSChannels fills only 0 to 5: V
     * and A beside the VSet and ISet fields, % beside the OVP and UVP fields, and V and A beside
     * the two readings.
     */
    private JLabel jl_label[][];
    
    /**
     * Runnable created by initialize8100 with the channel count. MainConnect wraps it in
     * MonitorThread and starts it only after initialize8100 returns.
     */
    private Monitor8100 Monitor8100Thread;
    Thread MonitorThread;
    /**
     * Row count from NUMCH. Terminate8100 uses it to remove the components generatePSChannels
     * added for each row.
     */
    private int numChannels;
    /**
     * generatePSChannels creates a new listener instance for every text field. These four fields
     * end up holding the instances made for the last row, and Terminate8100 passes these to
     * removeActionListener.
     */
    private myVActionListener V_ActionListener;
    private myIActionListener I_ActionListener;
    private myOvActionListener Ov_ActionListener;
    private myUvActionListener Uv_ActionListener;    
    /**
     * jtb_Power1ActionPerformed sets it, and the end of every monitor cycle clears it. It is read
     * once per cycle before that reset.
     */
    private boolean skip = false;
    
    
    /**
     * Method Access Actions Listener.
     */
    private class myVActionListener implements ActionListener {

        public void myVActionListener() {
            
        }
        /**
         * Runs when Enter is pressed in a VSet field and hands the event to VSetActionPerformed,
         * which finds the channel from the field's name.
         */
        public void actionPerformed(ActionEvent evt){
            VSetActionPerformed(evt);
        }
    }
    
    /**
     * Same forwarding for the ISet fields. The handler clamps the entry to that channel's ISet_min
     * and ISet_max.
     */
    private class myIActionListener implements ActionListener {

        public void myIActionListener() {
            
        }
        public void actionPerformed(ActionEvent evt){
            ISetActionPerformed(evt);
        }
    }
    
    /**
     * Forwards Enter in an OVP field to OvSetActionPerformed, which clamps to the crate-wide
     * VP_min and VP_max.
     */
    private class myOvActionListener implements ActionListener {
        public void myOvActionListener() {
            
        }
        public void actionPerformed(ActionEvent evt){
            OvSetActionPerformed(evt);
        }
    }
    
    /**
     * Forwards Enter in a UVP field to UvSetActionPerformed, which applies the same crate-wide
     * bounds as OVP.
     */
    private class myUvActionListener implements ActionListener {
        public void myUvActionListener() {
            
        }
        public void actionPerformed(ActionEvent evt){
            UvSetActionPerformed(evt);
        }
    }
    
    /**
     * Subclass for the Crate Status return object.
     */
    public class CrateStatus {
        /**
         * Holds one decoded CRST word. Each status string is Ok or Fail as set by
         * TraslateCrateStatus. The constructor overwrites all nine defaults, so a built instance
         * never shows the empty strings.
         */
        private String VCC = "";
        private String AC = "";
        private String Temp = "";
        private String Fan1 = "";
        private String Fan2 = "";
        private String Fan3 = "";
        private String FanTemp = "";
        private String SysFail = "";
        private boolean Power = false;
        
        /**
         * Constructor.
         */
        public CrateStatus(String vcc, String ac, String temp, String fan1, String fan2, String fan3, String fantemp, boolean power, String sysfail) {
            // Parameter order differs from field order: temp comes third, power eighth and sysfail
            // last. This matches the call in TraslateCrateStatus. Swapping two adjacent String
            // arguments there would compile without complaint, so keep both in step when editing.
            VCC =vcc;
            AC = ac;
            Temp = temp;
            Fan1 = fan1;
            Fan2 = fan2;
            Fan3 = fan3;
            FanTemp = fantemp;
            Power = power;
            SysFail = sysfail;
        }
        
        /**
         * Returns Crate Power Status.
         *
         * @return Crate Power Status.
         */
        public boolean getPowerOn() {
            // True when bit 0x0001 of the CRST word was set. The monitor compares it with the
            // power toggle to decide whether to move the toggle.
            return Power;
        }
        
        /**
         * Returns Crate VCC Status.
         *
         * @return Crate VCC Status.
         */
        public String getVCC() {
            // Fail when bit 0x0002 was set; otherwise Ok.
            return VCC;
        }
	
        /**
         * Returns Crate AC Status.
         *
         * @return Crate AC Status.
         */
        public String getAC() {
            // Fail when bit 0x0008 was set; otherwise Ok.
            return AC;
        }
        
        /**
         * Returns Crate Board Temperature Status.
         *
         * @return Crate Board Temperature Status.
         */
        public String getTemp() {
            // Fail when bit 0x0004 was set; otherwise Ok.
            return Temp;
        }
                
        /**
         * Returns Crate Fan1 Status.
         *
         * @return Crate Fan1 Status.
         */
        public String getFan1() {
            // Fail when bit 0x0400 was set; otherwise Ok.
            return Fan1;
        }
        
        /**
         * Returns Crate Fan2 Status.
         *
         * @return Crate Fan2 Status.
         */
        public String getFan2() {
            // Fail when bit 0x0800 was set; otherwise Ok.
            return Fan2;
        }
        
        /**
         * Returns Crate Fan3 Status.
         *
         * @return Crate Fan3 Status.
         */
        public String getFan3() {
            // Fail when bit 0x1000 was set; otherwise Ok.
            return Fan3;
        }
        
        /**
         * Returns Crate Sink Temperature Status.
         *
         * @return Crate Sink Temperature Status.
         */
        public String getFanTemp() {
            // Fail when bit 0x2000 was set; otherwise Ok.
            return FanTemp;
        }
        
        /**
         * Returns Crate Sys Fail Status.
         *
         * @return Crate Sys Fail Status.
         */
        public String getSysFail() {
            // Fail when bit 0x0010 was set; otherwise Ok.
            return SysFail;
        }
    }
    
    /**
     * Monitor thread.
     */
    private class Monitor8100 implements Runnable {
        /**
         * Fixed when the object is built. initialize8100 builds a fresh Monitor8100 on every
         * connect, so the loop always matches the row count generatePSChannels just created.
         */
        private int NumberOfChannels = 0;

        public Monitor8100(int numberofchannels) {
            NumberOfChannels = numberofchannels;
        }

        /**
         * Each cycle sends one request at a time through the synchronized Communicate, so a user
         * command from the event thread waits between two polls instead of splitting a request
         * from its reply. A cycle sends seven crate requests plus seven per channel, 7n + 7 in
         * all; with 4 channels that is 35 round trips before the two-second sleep.
         */
        public void run() {
            // The flag is only checked between cycles. A cycle already running after Disconnect
            // clears it goes on until it ends or hits its first error.
            while (IsConnected) {
                try {
                    String cmd = MakeCrateGetCommand("PSTEMP");
                    String result = Communicate(cmd);
                    // Temperature replies get a degree sign appended. A reply that is not a value
                    // reply throws here, and the rest of the cycle is skipped.
                    jl_PSTemp.setText(RetrieveStringValue(result) + "\u00b0");
                for (int i = 0; i < NumberOfChannels; i++) {
                    String strValue;
                        cmd = MakeChannelGetCommand(i, "VSET");
                        result = Communicate(cmd);
                        strValue = RetrieveStringValue(result);
                        // Setter text is refreshed only while the user is not editing that field.
                        // Otherwise each poll would overwrite a value typed but not yet confirmed
                        // with Enter.
                        if (!jt_VSet[i].isFocusOwner()) jt_VSet[i].setText(strValue);
                        cmd = MakeChannelGetCommand(i, "ISET");
                        result = Communicate(cmd);
                        strValue = RetrieveStringValue(result);
                        if (!jt_ISet[i].isFocusOwner()) jt_ISet[i].setText(strValue);
                        cmd = MakeChannelGetCommand(i, "OVP");
                        result = Communicate(cmd);
                        strValue = RetrieveStringValue(result);
                        if (!jt_OvpSet[i].isFocusOwner()) jt_OvpSet[i].setText(strValue);
                        cmd = MakeChannelGetCommand(i, "UVP");
                        result = Communicate(cmd);
                        strValue = RetrieveStringValue(result);
                        if (!jt_UvpSet[i].isFocusOwner()) jt_UvpSet[i].setText(strValue);
                        cmd = MakeChannelGetCommand(i, "VMON");
                        result = Communicate(cmd);
                        jl_VMon[i].setText(RetrieveStringValue(result));
                        cmd = MakeChannelGetCommand(i, "IMON");
                        result = Communicate(cmd);
                        jl_IMon[i].setText(RetrieveStringValue(result));
                        cmd = MakeChannelGetCommand(i, "STAT");
                        result = Communicate(cmd);
                        // STAT is parsed as an integer and reduced to one word by
                        // TraslateChannelStatus; for example 0x06 shows Ovc, because 0x02 is
                        // tested before 0x04.
                        int chStatus = RetrieveIntValue(result);
                        jl_Status[i].setText(TraslateChannelStatus(chStatus));
                    }
                    cmd = MakeCrateGetCommand("CRST");
                    result = Communicate(cmd);
                    // initialize8100 reads this same CRST word once; here it is decoded into a
                    // CrateStatus on every cycle.
                    int crateStatus = RetrieveIntValue(result);
                    CrateStatus crStatus = TraslateCrateStatus(crateStatus);
                    jl_ACStatus.setText(crStatus.getAC());
                    jl_VCCStatus.setText(crStatus.getVCC());
                    
                    // after a power toggle by the user, skip one sync of the button with the crate
                    if (!skip)  {
                        // When the crate's power bit disagrees with the toggle, the toggle is
                        // moved to match. updatePWButton(false) then only swaps the on and off
                        // icons and sends no command back to the crate.
                        if (crStatus.getPowerOn()) {
                            if (!jtb_Power1.isSelected()) {
                                jtb_Power1.setSelected(true);
                                updatePWButton(false);
                            }
                        }
                        else {
                            if (jtb_Power1.isSelected()) {
                                jtb_Power1.setSelected(false);
                                updatePWButton(false);
                            }
                        }
                    }
                    // Cleared on every cycle, whether or not this one skipped the sync, so exactly
                    // one cycle is skipped per user toggle.
                    skip = false;
                    // The three fan status labels and the system-failure label come from the same
                    // decoded word as AC and VCC above.
                    jl_FStatus1.setText(crStatus.getFan1());
                    jl_FStatus2.setText(crStatus.getFan2());
                    jl_FStatus3.setText(crStatus.getFan3());
                    jl_SysFail.setText(crStatus.getSysFail());
                    
                    cmd = MakeCrateGetCommand("FUTEMP");
                    result = Communicate(cmd);
                    jl_FANTemp.setText(RetrieveStringValue(result) + "\u00b0");
                    cmd = MakeCrateGetCommand("FAN1");
                    result = Communicate(cmd);
                    jl_fan1.setText(RetrieveStringValue(result));
                    cmd = MakeCrateGetCommand("FAN2");
                    result = Communicate(cmd);
                    jl_fan2.setText(RetrieveStringValue(result));
                    cmd = MakeCrateGetCommand("FAN3");
                    result = Communicate(cmd);
                    jl_fan3.setText(RetrieveStringValue(result));
                    cmd = MakeCrateGetCommand("FANSP");
                    result = Communicate(cmd);
                    // FANSP is shown on the vertical progress bar, whose maximum is 6. The plus
                    // and minus buttons read their starting value back from this bar rather than
                    // from the crate.
                    jpb_FanSpeed.setValue(RetrieveIntValue(result));
                }
                catch (Exception e) { 
                    jToolBar1.setToolTipText(e.toString());
                }
                try {
                    // Two-second pause between cycles. Terminate8100 waits the same length before
                    // it removes rows and closes streams.
                    Thread.sleep(2000);
                } catch (InterruptedException err) {
                }
            }
        }
    }
    
    /**
     * Creates new form ObraLor.
     */
    public ObraLor() {
        // The power toggle, both power icons and the three unit panels stay hidden, and the window
        // stays collapsed to 580 by 155 until a connection fills them in.
        initComponents();
        jtb_Power1.setVisible(false);
        jl_PStatus_On.setVisible(false);
        jl_PStatus_Off.setVisible(false);
        setSize(580, 155);
        jPanel3.setVisible(false);
        jPanel4.setVisible(false);
        jPanel5.setVisible(false);
    }

    

    /**
     * Initializes the Form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds the connection, about and settings dialogs and the main window. jPanel3, at the
        // top of jPanel2, spans 580 by 280; generatePSChannels later adds its rows into it
        // starting at y 110.
        ConnDlg = new javax.swing.JDialog();
        jPanel6 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jt_Arg = new javax.swing.JTextField();
        jbc_ConnectionBy = new javax.swing.JComboBox<>();
        jb_Connect = new javax.swing.JButton();
        jb_Close = new javax.swing.JButton();
        jb_Close1 = new javax.swing.JButton();
        jb_Connect2 = new javax.swing.JButton();
        jLabel8 = new javax.swing.JLabel();
        jbc_Baud = new javax.swing.JComboBox<>();
        AboutDlg = new javax.swing.JDialog();
        jPanel8 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jl_AboutStatus = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jl_AboutCrateName = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jl_AboutPSFR = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        jl_AboutPSSN = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        jl_AboutFUFR = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        jl_AboutFUSN = new javax.swing.JLabel();
        jPanel9 = new javax.swing.JPanel();
        jLabel24 = new javax.swing.JLabel();
        jLabel25 = new javax.swing.JLabel();
        jLabel26 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        SettingsDlg = new javax.swing.JDialog();
        jPanel10 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        jLabel34 = new javax.swing.JLabel();
        jl_RS232BitRate = new javax.swing.JLabel();
        jLabel37 = new javax.swing.JLabel();
        jLabel39 = new javax.swing.JLabel();
        jLabel42 = new javax.swing.JLabel();
        jl_CBBitRate = new javax.swing.JLabel();
        jLabel43 = new javax.swing.JLabel();
        jl_CBAdd = new javax.swing.JLabel();
        jLabel45 = new javax.swing.JLabel();
        jLabel46 = new javax.swing.JLabel();
        jl_MacAdd = new javax.swing.JLabel();
        jLabel48 = new javax.swing.JLabel();
        jl_IPAdd = new javax.swing.JLabel();
        jLabel50 = new javax.swing.JLabel();
        jl_Net = new javax.swing.JLabel();
        jLabel52 = new javax.swing.JLabel();
        jl_GW = new javax.swing.JLabel();
        jButton4 = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jtb_Power1 = new javax.swing.JToggleButton();
        jl_PStatus_On = new javax.swing.JLabel();
        jl_PStatus_Off = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jl_PSTemp = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        jl_ACStatus = new javax.swing.JLabel();
        jl_VCCStatus = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        jLabel21 = new javax.swing.JLabel();
        jLabel22 = new javax.swing.JLabel();
        jLabel23 = new javax.swing.JLabel();
        jLabel30 = new javax.swing.JLabel();
        ClearAlarm = new javax.swing.JButton();
        jLabel44 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel27 = new javax.swing.JLabel();
        jl_fan1 = new javax.swing.JLabel();
        jLabel29 = new javax.swing.JLabel();
        jLabel31 = new javax.swing.JLabel();
        jl_FStatus1 = new javax.swing.JLabel();
        jLabel33 = new javax.swing.JLabel();
        jl_fan2 = new javax.swing.JLabel();
        jLabel35 = new javax.swing.JLabel();
        jLabel36 = new javax.swing.JLabel();
        jl_FStatus2 = new javax.swing.JLabel();
        jLabel38 = new javax.swing.JLabel();
        jl_fan3 = new javax.swing.JLabel();
        jLabel40 = new javax.swing.JLabel();
        jLabel41 = new javax.swing.JLabel();
        jl_FStatus3 = new javax.swing.JLabel();
        jpb_FanSpeed = new javax.swing.JProgressBar();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jLabel28 = new javax.swing.JLabel();
        jl_FANTemp = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jLabel32 = new javax.swing.JLabel();
        jl_SysFail = new javax.swing.JLabel();
        VMESysRes = new javax.swing.JButton();
        jToolBar1 = new javax.swing.JToolBar();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        jMI_Connect = new javax.swing.JMenuItem();
        jMI_Disconnect = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        jMI_Exit = new javax.swing.JMenuItem();
        jM_Configurations = new javax.swing.JMenu();
        jM_Settings = new javax.swing.JMenuItem();
        jM_About = new javax.swing.JMenu();
        jM_AboutItem = new javax.swing.JMenuItem();

        ConnDlg.setTitle("Choose your connection type");
        // Modal, so setVisible(true) in jMI_ConnectActionPerformed blocks until one of the Cancel,
        // close or successful connect paths hides the dialog.
        ConnDlg.setModal(true);
        ConnDlg.setResizable(false);
        // Each time the dialog is shown, ConnDlgComponentShown resets it to TCP/IP with an empty
        // address field.
        ConnDlg.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                ConnDlgComponentShown(evt);
            }
        });
        ConnDlg.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                ConnDlgWindowClosing(evt);
            }
        });

        jPanel6.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel6.setBackground(new java.awt.Color(255, 255, 255));
        jLabel6.setBackground(new java.awt.Color(238, 234, 213));
        jLabel6.setText("Connection by");
        jPanel6.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

        jLabel7.setBackground(new java.awt.Color(238, 234, 213));
        jLabel7.setText("TCP/IP Address");
        jPanel6.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, -1));

        jt_Arg.setFont(new java.awt.Font("MS Sans Serif", 0, 10));
        jPanel6.add(jt_Arg, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 60, 120, -1));

        jbc_ConnectionBy.setFont(new java.awt.Font("MS Sans Serif", 0, 10));
        // Index 0 is RS232 and index 1 is TCP/IP. Connect, Disconnect and the item handler all
        // branch on these two indexes, so their order must not change.
        jbc_ConnectionBy.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "RS232", "TCP/IP" }));
        jbc_ConnectionBy.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jbc_ConnectionByItemStateChanged(evt);
            }
        });

        jPanel6.add(jbc_ConnectionBy, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 20, 120, 18));

        // jb_Connect and jb_Close sit at y 100 and are shown only for TCP/IP, where the baud row
        // is hidden. jb_Connect2 and jb_Close1 sit at y 140, below the baud row, and serve RS232.
        // Both Connect buttons call MainConnect.
        jb_Connect.setBackground(new java.awt.Color(233, 229, 229));
        jb_Connect.setFont(new java.awt.Font("MS Sans Serif", 0, 10));
        jb_Connect.setText("Connect");
        jb_Connect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jb_ConnectActionPerformed(evt);
            }
        });

        jPanel6.add(jb_Connect, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 100, 75, -1));

        jb_Close.setBackground(new java.awt.Color(233, 229, 229));
        jb_Close.setFont(new java.awt.Font("MS Sans Serif", 0, 10));
        jb_Close.setText("Cancel");
        jb_Close.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jb_CloseActionPerformed(evt);
            }
        });

        jPanel6.add(jb_Close, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 100, 75, -1));

        jb_Close1.setBackground(new java.awt.Color(233, 229, 229));
        jb_Close1.setFont(new java.awt.Font("MS Sans Serif", 0, 10));
        jb_Close1.setText("Cancel");
        jb_Close1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jb_Close1ActionPerformed(evt);
            }
        });

        jPanel6.add(jb_Close1, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 140, 75, -1));

        jb_Connect2.setBackground(new java.awt.Color(233, 229, 229));
        jb_Connect2.setFont(new java.awt.Font("MS Sans Serif", 0, 10));
        jb_Connect2.setText("Connect");
        jb_Connect2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jb_Connect2ActionPerformed(evt);
            }
        });

        jPanel6.add(jb_Connect2, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 140, 75, -1));

        jLabel8.setBackground(new java.awt.Color(238, 234, 213));
        jLabel8.setText("Baudrate");
        jPanel6.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, -1, -1));

        jbc_Baud.setFont(new java.awt.Font("MS Sans Serif", 0, 10));
        // Connect parses the chosen entry back to an integer baud rate. Index 4 is 115200, the
        // entry the RS232 branch of the item handler selects.
        jbc_Baud.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "9600", "19200", "38400", "57600", "115200" }));
        jPanel6.add(jbc_Baud, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 100, 120, 18));

        org.jdesktop.layout.GroupLayout ConnDlgLayout = new org.jdesktop.layout.GroupLayout(ConnDlg.getContentPane());
        ConnDlg.getContentPane().setLayout(ConnDlgLayout);
        ConnDlgLayout.setHorizontalGroup(
            ConnDlgLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
        );
        ConnDlgLayout.setVerticalGroup(
            ConnDlgLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
        );

        AboutDlg.setTitle("About Acme VME8100 Controller");
        AboutDlg.setAlwaysOnTop(true);
        // Modal and always on top. jM_AboutItemActionPerformed disables the main frame before
        // showing it, and every close path re-enables the frame.
        AboutDlg.setModal(true);
        AboutDlg.setName("AboutDlg");
        AboutDlg.setResizable(false);
        // Both the closing and the closed event re-enable the main frame and hide the dialog, so
        // the frame recovers whichever of the two arrives.
        AboutDlg.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                AboutDlgWindowClosed(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                AboutDlgWindowClosing(evt);
            }
        });

        jPanel8.setBackground(new java.awt.Color(255, 255, 255));
        jPanel7.setBackground(new java.awt.Color(227, 0, 26));
        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Caen_toolsForDiscovery_s.gif")));
        jLabel5.setText("jLabel1");
        org.jdesktop.layout.GroupLayout jPanel7Layout = new org.jdesktop.layout.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 340, Short.MAX_VALUE)
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel7Layout.createSequentialGroup()
                .add(jLabel5)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jl_AboutStatus.setFont(new java.awt.Font("Tahoma", 1, 11));
        // initialize8100 and the Disconnect handler rewrite this to Connected or Not Connected.
        jl_AboutStatus.setText("Not Connected");
        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel9.setForeground(new java.awt.Color(153, 153, 153));
        jLabel9.setText("Status:");
        jLabel11.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel11.setForeground(new java.awt.Color(153, 153, 153));
        jLabel11.setText("Crate Name:");
        jl_AboutCrateName.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel13.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel13.setForeground(new java.awt.Color(153, 153, 153));
        jLabel13.setText("Power Supply Unit Fw Release:");
        jl_AboutPSFR.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel15.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel15.setForeground(new java.awt.Color(153, 153, 153));
        jLabel15.setText("Power Supply Unit Serial Number :");
        jl_AboutPSSN.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel17.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel17.setForeground(new java.awt.Color(153, 153, 153));
        jLabel17.setText("Fan Unit Fw Release:");
        jl_AboutFUFR.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel19.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel19.setForeground(new java.awt.Color(153, 153, 153));
        jLabel19.setText("Fan Unit Serial Number :");
        jl_AboutFUSN.setFont(new java.awt.Font("Tahoma", 1, 11));
        jPanel9.setBackground(new java.awt.Color(255, 255, 255));
        jPanel9.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, new java.awt.Color(0, 0, 0)));
        jLabel24.setText("Written By John Sample (support@vendor.example )");
        jLabel25.setText("Computing Division");
        jLabel26.setText("Copyright \u00a9 2007 Acme");
        jButton1.setText("Close");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 280, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 240, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jPanel9Layout.createSequentialGroup()
                        .add(jLabel26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 250, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jButton1)))
                .addContainerGap())
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(9, 9, 9)
                .add(jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel24)
                    .add(jPanel9Layout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(jLabel25)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jLabel26)
                    .add(jButton1))
                )
        );

        org.jdesktop.layout.GroupLayout jPanel8Layout = new org.jdesktop.layout.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel8Layout.createSequentialGroup()
                    .add(10, 10, 10)
                    .add(jLabel9)
                    .add(10, 10, 10)
                    .add(jl_AboutStatus)
                    .add(48, 48, 48)
                    .add(jLabel11)
                    .add(11, 11, 11)
                    .add(jl_AboutCrateName))
                .add(jPanel8Layout.createSequentialGroup()
                    .add(10, 10, 10)
                    .add(jLabel13)
                    .add(29, 29, 29)
                    .add(jl_AboutPSFR))
                .add(jPanel8Layout.createSequentialGroup()
                    .add(10, 10, 10)
                    .add(jLabel15)
                    .add(10, 10, 10)
                    .add(jl_AboutPSSN))
                .add(jPanel8Layout.createSequentialGroup()
                    .add(10, 10, 10)
                    .add(jLabel17)
                    .add(35, 35, 35)
                    .add(jl_AboutFUFR))
                .add(jPanel8Layout.createSequentialGroup()
                    .add(10, 10, 10)
                    .add(jLabel19)
                    .add(16, 16, 16)
                    .add(jl_AboutFUSN))
                .add(jPanel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 340, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .add(jPanel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(12, 12, 12)
                .add(jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel9)
                    .add(jl_AboutStatus)
                    .add(jLabel11)
                    .add(jl_AboutCrateName))
                .add(26, 26, 26)
                .add(jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel13)
                    .add(jl_AboutPSFR))
                .add(6, 6, 6)
                .add(jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel15)
                    .add(jl_AboutPSSN))
                .add(16, 16, 16)
                .add(jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel17)
                    .add(jl_AboutFUFR))
                .add(6, 6, 6)
                .add(jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel19)
                    .add(jl_AboutFUSN))
                .add(6, 6, 6)
                .add(jPanel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        org.jdesktop.layout.GroupLayout AboutDlgLayout = new org.jdesktop.layout.GroupLayout(AboutDlg.getContentPane());
        AboutDlg.getContentPane().setLayout(AboutDlgLayout);
        AboutDlgLayout.setHorizontalGroup(
            AboutDlgLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        AboutDlgLayout.setVerticalGroup(
            AboutDlgLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE)
        );

        // Not modal. The main frame is disabled while it is open and re-enabled by its Close
        // button or by closing the window.
        SettingsDlg.setTitle("VME8100 Settings");
        SettingsDlg.setResizable(false);
        SettingsDlg.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                SettingsDlgWindowClosing(evt);
            }
        });

        jPanel10.setBackground(new java.awt.Color(255, 255, 255));
        jLabel10.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel10.setText("RS232 Settings");
        jLabel10.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(0, 0, 0)));
        jLabel34.setText("Bit Rate");
        // The RS232, CAN bus and network labels in this dialog are filled once by initialize8100
        // and are not refreshed by the monitor.
        jl_RS232BitRate.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jl_RS232BitRate.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabel37.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel37.setText("[8,N,1]");
        jLabel39.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel39.setText("CanBus Settings");
        jLabel39.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(0, 0, 0)));
        jLabel42.setText("Bit Rate");
        jl_CBBitRate.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jl_CBBitRate.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabel43.setText("Address");
        jl_CBAdd.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jl_CBAdd.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabel45.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel45.setText("Ethernet Settings");
        jLabel45.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(0, 0, 0)));
        jLabel46.setText("MAC Address");
        jl_MacAdd.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jl_MacAdd.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabel48.setText("IP Address");
        jl_IPAdd.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jl_IPAdd.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabel50.setText("IP Netmask");
        jl_Net.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jl_Net.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabel52.setText("Gateway");
        jl_GW.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jl_GW.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jButton4.setText("Close");
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel10Layout = new org.jdesktop.layout.GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel10Layout.createSequentialGroup()
                .add(jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel10Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel10))
                    .add(jPanel10Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel39))
                    .add(jPanel10Layout.createSequentialGroup()
                        .add(jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanel10Layout.createSequentialGroup()
                                .add(38, 38, 38)
                                .add(jLabel34, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 55, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(jPanel10Layout.createSequentialGroup()
                                .add(39, 39, 39)
                                .add(jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel43)
                                    .add(jLabel42, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 55, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                            .add(jPanel10Layout.createSequentialGroup()
                                .add(36, 36, 36)
                                .add(jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel48)
                                    .add(jLabel46)
                                    .add(jLabel50)
                                    .add(jLabel52))))
                        .add(23, 23, 23)
                        .add(jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jl_CBBitRate, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 41, Short.MAX_VALUE)
                            .add(jPanel10Layout.createSequentialGroup()
                                .add(jl_RS232BitRate)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel37))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jl_MacAdd, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 41, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jl_CBAdd, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 41, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jl_IPAdd, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 41, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jl_Net, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 41, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jl_GW, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 41, Short.MAX_VALUE)))
                    .add(jPanel10Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel45))
                    .add(jPanel10Layout.createSequentialGroup()
                        .add(96, 96, 96)
                        .add(jButton4)))
                .add(99, 99, 99))
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel10Layout.createSequentialGroup()
                .add(11, 11, 11)
                .add(jLabel10)
                .add(19, 19, 19)
                .add(jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel34)
                    .add(jl_RS232BitRate)
                    .add(jLabel37))
                .add(23, 23, 23)
                .add(jLabel39)
                .add(18, 18, 18)
                .add(jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel42)
                    .add(jl_CBBitRate, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel43)
                    .add(jl_CBAdd, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(14, 14, 14)
                .add(jLabel45)
                .add(18, 18, 18)
                .add(jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jl_MacAdd)
                    .add(jLabel46))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jl_IPAdd)
                    .add(jLabel48))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel50)
                    .add(jl_Net))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel52)
                    .add(jl_GW))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 16, Short.MAX_VALUE)
                .add(jButton4)
                .addContainerGap())
        );

        org.jdesktop.layout.GroupLayout SettingsDlgLayout = new org.jdesktop.layout.GroupLayout(SettingsDlg.getContentPane());
        SettingsDlg.getContentPane().setLayout(SettingsDlgLayout);
        SettingsDlgLayout.setHorizontalGroup(
            SettingsDlgLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        SettingsDlgLayout.setVerticalGroup(
            SettingsDlgLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Closing the main window ends the process without going through the Disconnect path.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("VME8100 Manager");
        setBackground(new java.awt.Color(255, 255, 255));
        setForeground(new java.awt.Color(255, 255, 255));
        setLocationByPlatform(true);
        setName("VME8100Manager");
        setResizable(false);
        jPanel1.setBackground(new java.awt.Color(227, 0, 26));
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Caen_toolsForDiscovery.gif")));
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 559, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(11, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 14));
        jLabel2.setText("Power Unit");
        jLabel2.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(0, 0, 0)));
        jPanel3.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 5, -1, -1));

        jtb_Power1.setFont(new java.awt.Font("Tahoma", 1, 10));
        jtb_Power1.setText("Power");
        // Disabled here and hidden by the constructor until initialize8100 has read the power bit,
        // so no ON or OFF command can be sent before a connection exists.
        jtb_Power1.setEnabled(false);
        jtb_Power1.setFocusPainted(false);
        jtb_Power1.setFocusable(false);
        jtb_Power1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jtb_Power1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jtb_Power1ActionPerformed(evt);
            }
        });

        jPanel3.add(jtb_Power1, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 20, 110, 20));

        // The On and Off icons share the same position. updatePWButton keeps exactly one of them
        // visible.
        jl_PStatus_On.setIcon(new javax.swing.ImageIcon(getClass().getResource("/On.jpg")));
        jPanel3.add(jl_PStatus_On, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 16, -1, -1));

        jl_PStatus_Off.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Off.jpg")));
        jPanel3.add(jl_PStatus_Off, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 16, -1, -1));

        jLabel12.setText("Temperature");
        jPanel3.add(jLabel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 28, -1, -1));

        jPanel3.add(jl_PSTemp, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 28, -1, -1));

        jLabel14.setText("AC Status");
        jPanel3.add(jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, -1, -1));

        jLabel16.setText("VCC Status");
        jPanel3.add(jLabel16, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 55, -1, -1));

        jPanel3.add(jl_ACStatus, new org.netbeans.lib.awtextra.AbsoluteConstraints(85, 30, -1, -1));

        jPanel3.add(jl_VCCStatus, new org.netbeans.lib.awtextra.AbsoluteConstraints(85, 55, -1, -1));

        jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel18.setText("VSet");
        jPanel3.add(jLabel18, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 90, 40, -1));

        jLabel20.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel20.setText("ISet");
        jPanel3.add(jLabel20, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 90, 40, -1));

        jLabel21.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel21.setText("VMon");
        jPanel3.add(jLabel21, new org.netbeans.lib.awtextra.AbsoluteConstraints(370, 90, 40, -1));

        jLabel22.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel22.setText("IMon");
        jPanel3.add(jLabel22, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 90, 40, -1));

        jLabel23.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel23.setText("Status");
        jPanel3.add(jLabel23, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 90, 40, -1));

        jLabel30.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel30.setText("Ovp");
        jPanel3.add(jLabel30, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 90, 40, -1));

        ClearAlarm.setFont(new java.awt.Font("Tahoma", 1, 10));
        ClearAlarm.setText("Reset Alarm");
        ClearAlarm.setFocusCycleRoot(true);
        ClearAlarm.setFocusPainted(false);
        ClearAlarm.setFocusable(false);
        ClearAlarm.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        ClearAlarm.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // Sends the CLR crate command through ClearAlarmActionPerformed. The reply is parsed and
        // then dropped.
        ClearAlarm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ClearAlarmActionPerformed(evt);
            }
        });

        jPanel3.add(ClearAlarm, new org.netbeans.lib.awtextra.AbsoluteConstraints(149, 50, 100, 20));

        jLabel44.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel44.setText("Uvp");
        jPanel3.add(jLabel44, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 90, 40, -1));

        jPanel2.add(jPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 580, 280));

        jPanel4.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));
        jPanel4.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 0, 0, new java.awt.Color(153, 153, 153)));
        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 14));
        jLabel3.setText("Fan Unit");
        jLabel3.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(0, 0, 0)));
        jPanel4.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 0, -1, -1));

        jLabel27.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel27.setText("Fan 1");
        jPanel4.add(jLabel27, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 40, -1));

        jPanel4.add(jl_fan1, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 30, -1, -1));

        jLabel29.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel29.setText("Rpm");
        jLabel29.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jPanel4.add(jLabel29, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 30, 40, -1));

        jLabel31.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel31.setText("Status");
        jPanel4.add(jLabel31, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 30, 40, -1));

        jl_FStatus1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jPanel4.add(jl_FStatus1, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 30, 60, -1));

        jLabel33.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel33.setText("Fan 2");
        jPanel4.add(jLabel33, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 55, 40, -1));

        jPanel4.add(jl_fan2, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 55, -1, -1));

        jLabel35.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel35.setText("Rpm");
        jPanel4.add(jLabel35, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 55, 40, -1));

        jLabel36.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel36.setText("Status");
        jPanel4.add(jLabel36, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 55, 40, -1));

        jl_FStatus2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jPanel4.add(jl_FStatus2, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 55, 60, -1));

        jLabel38.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel38.setText("Fan 3");
        jPanel4.add(jLabel38, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 40, -1));

        jPanel4.add(jl_fan3, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 80, -1, -1));

        jLabel40.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel40.setText("Rpm");
        jPanel4.add(jLabel40, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 80, 40, -1));

        jLabel41.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel41.setText("Status");
        jPanel4.add(jLabel41, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 80, 40, -1));

        jl_FStatus3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jPanel4.add(jl_FStatus3, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 80, 60, -1));

        jpb_FanSpeed.setFont(new java.awt.Font("Tahoma", 0, 12));
        // The 0 to 6 range matches the bounds kept by the plus and minus handlers, and the monitor
        // writes the FANSP reply straight into this bar.
        jpb_FanSpeed.setMaximum(6);
        jpb_FanSpeed.setOrientation(1);
        jpb_FanSpeed.setAlignmentX(0.0F);
        jpb_FanSpeed.setAlignmentY(0.0F);
        jpb_FanSpeed.setFocusable(false);
        jPanel4.add(jpb_FanSpeed, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 35, 16, 50));

        jButton2.setFont(new java.awt.Font("Tahoma", 0, 10));
        jButton2.setText("+");
        jButton2.setFocusPainted(false);
        jButton2.setFocusable(false);
        jButton2.setIconTextGap(1);
        jButton2.setInheritsPopupMenu(true);
        jButton2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jPanel4.add(jButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 22, 16, 12));

        jButton3.setFont(new java.awt.Font("Tahoma", 0, 10));
        jButton3.setText("-");
        jButton3.setFocusPainted(false);
        jButton3.setFocusable(false);
        jButton3.setIconTextGap(1);
        jButton3.setInheritsPopupMenu(true);
        jButton3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jPanel4.add(jButton3, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 86, 16, 12));

        jLabel28.setText("Temperature");
        jPanel4.add(jLabel28, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 7, -1, -1));

        jPanel4.add(jl_FANTemp, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 7, -1, -1));

        jPanel2.add(jPanel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 280, 270, 110));

        jPanel5.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));
        jPanel5.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 1, 0, 0, new java.awt.Color(153, 153, 153)));
        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 14));
        jLabel4.setText("VME Unit");
        jLabel4.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(0, 0, 0)));
        jPanel5.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 0, -1, -1));

        jLabel32.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel32.setText("System Failure");
        jPanel5.add(jLabel32, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 30, 100, -1));

        jl_SysFail.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jl_SysFail.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jPanel5.add(jl_SysFail, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 30, 40, -1));

        VMESysRes.setFont(new java.awt.Font("Tahoma", 1, 10));
        VMESysRes.setText("VME System Reset");
        VMESysRes.setFocusCycleRoot(true);
        VMESysRes.setFocusPainted(false);
        VMESysRes.setFocusable(false);
        VMESysRes.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        VMESysRes.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // Asks for confirmation before VMESysResActionPerformed sends the SYSR crate command.
        VMESysRes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                VMESysResActionPerformed(evt);
            }
        });

        jPanel5.add(VMESysRes, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 60, 130, 20));

        jPanel2.add(jPanel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 280, 280, 110));

        // The monitor thread writes the text of its last failure into this toolbar's tooltip. A
        // later good cycle does not clear it.
        jToolBar1.setBackground(new java.awt.Color(255, 255, 255));
        jToolBar1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED, new java.awt.Color(204, 204, 204), new java.awt.Color(204, 204, 204), null, null));
        jToolBar1.setRollover(true);
        jPanel2.add(jToolBar1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 390, 580, 20));

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        jMenuBar1.setBackground(new java.awt.Color(255, 255, 255));
        jMenu1.setText("File");
        jMenu1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenu1ActionPerformed(evt);
            }
        });

        jMI_Connect.setText("Connect");
        jMI_Connect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMI_ConnectActionPerformed(evt);
            }
        });

        jMenu1.add(jMI_Connect);
        jMI_Disconnect.setText("Disconnect");
        // Disconnect and the Configurations menu start disabled. MainConnect enables them after a
        // successful connect, and the Disconnect handler disables them again.
        jMI_Disconnect.setEnabled(false);
        jMI_Disconnect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMI_DisconnectActionPerformed(evt);
            }
        });

        jMenu1.add(jMI_Disconnect);
        jMenu1.add(jSeparator1);
        jMI_Exit.setText("Exit");
        jMI_Exit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMI_ExitActionPerformed(evt);
            }
        });

        jMenu1.add(jMI_Exit);
        jMenuBar1.add(jMenu1);
        jM_Configurations.setText("Configurations");
        jM_Configurations.setEnabled(false);
        jM_Configurations.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jM_ConfigurationsActionPerformed(evt);
            }
        });

        jM_Settings.setText("Crate Settings");
        jM_Settings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jM_SettingsActionPerformed(evt);
            }
        });

        jM_Configurations.add(jM_Settings);
        jMenuBar1.add(jM_Configurations);
        jM_About.setText("About");
        jM_About.addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorAdded(javax.swing.event.AncestorEvent evt) {
                jM_AboutAncestorAdded(evt);
            }
            public void ancestorMoved(javax.swing.event.AncestorEvent evt) {
            }
            public void ancestorRemoved(javax.swing.event.AncestorEvent evt) {
            }
        });

        jM_AboutItem.setText("About Acme VME8100 Manager");
        jM_AboutItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jM_AboutItemActionPerformed(evt);
            }
        });

        jM_About.add(jM_AboutItem);
        jMenuBar1.add(jM_About);
        setJMenuBar(jMenuBar1);
        pack();
    }//GEN-END:initComponents

    
    private void jButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        // Hides the settings dialog and re-enables the main frame that jM_SettingsActionPerformed
        // disabled.
        SettingsDlg.setVisible(false);
        setEnabled(true);
    }//GEN-LAST:event_jButton4ActionPerformed

    private void SettingsDlgWindowClosing(WindowEvent evt) {//GEN-FIRST:event_SettingsDlgWindowClosing
        setEnabled(true);
        SettingsDlg.setVisible(false);
    }//GEN-LAST:event_SettingsDlgWindowClosing

    private void jM_SettingsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jM_SettingsActionPerformed
        // The main frame is disabled while the non-modal settings dialog is open. The size is set
        // here on every open because the dialog is not packed.
        setEnabled(false);
        SettingsDlg.setSize(270, 355);
        SettingsDlg.setVisible(true);
    }//GEN-LAST:event_jM_SettingsActionPerformed

    private void jM_ConfigurationsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jM_ConfigurationsActionPerformed
        
    }//GEN-LAST:event_jM_ConfigurationsActionPerformed

    private void VMESysResActionPerformed(ActionEvent evt) {//GEN-FIRST:event_VMESysResActionPerformed
        // Only Yes sends SYSR. The reply is parsed and then discarded, so a rejected command
        // leaves no trace in the window.
        int scelta = JOptionPane.showConfirmDialog(this,
        "Are you sure?","Confirmation Dialog",JOptionPane.YES_NO_OPTION);
        
        if (scelta == JOptionPane.YES_OPTION) {
            String cmd = MakeCrateSetCommand("SYSR");
            String result = Communicate(cmd);
            try {
                result = RetrieveResultValue(result);
            }
            catch (Exception err) {
            }
        }
    }//GEN-LAST:event_VMESysResActionPerformed

    private void jMenu1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenu1ActionPerformed
    }//GEN-LAST:event_jMenu1ActionPerformed

    private void jMI_DisconnectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMI_DisconnectActionPerformed
        // Clearing the flag first lets the monitor loop end. Terminate8100 then waits two seconds,
        // removes the rows and closes the streams, and the window collapses back to 580 by 155.
        // ConnectionType keeps its last value.
        IsConnected = false;
        jl_AboutStatus.setText("Not Connected");
        jMI_Connect.setEnabled(true);
        jMI_Disconnect.setEnabled(false);
        jM_Configurations.setEnabled(false);
        Terminate8100();
        setSize(580, 155);
    }//GEN-LAST:event_jMI_DisconnectActionPerformed

    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        // Starts from the bar, not from the crate. Two presses before the next poll therefore send
        // the same value: with the bar at 3, both send 2. At 0 the value 0 is sent again.
        int speed = jpb_FanSpeed.getValue();
        
        if (speed > 0) speed--;
        
        String cmd = MakeCrateSetCommand("FANSP", speed);
        String result = Communicate(cmd);
        try {
            result = RetrieveResultValue(result);
        }
        catch (Exception err) {
        }
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        int speed = jpb_FanSpeed.getValue();
        
        // At 6 the value 6 is sent again. The bar itself changes only when the next monitor cycle
        // reads FANSP.
        if (speed < 6) speed++;
        
        String cmd = MakeCrateSetCommand("FANSP", speed);
        String result = Communicate(cmd);
        try {
             result = RetrieveResultValue(result);
        }
        catch (Exception err) {
        }
    }//GEN-LAST:event_jButton2ActionPerformed

    private void ClearAlarmActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ClearAlarmActionPerformed
        // Sends CLR to the crate address. Any error reply is parsed and ignored.
        String cmd = MakeCrateSetCommand("CLR");
        String result = Communicate(cmd);
        try {
             result = RetrieveResultValue(result);
        }
        catch (Exception err) {
        }
    }//GEN-LAST:event_ClearAlarmActionPerformed
    
    /**
     * The field's name holds the channel index set by generatePSChannels. Out-of-range input is
     * replaced by the nearest limit, written back into the field and sent: with VSet_max 12.0, an
     * entry of 15 is shown and sent as 12.0. Non-numeric text throws NumberFormatException and
     * nothing is sent. Error replies are swallowed by the catch-all.
     */
    private void VSetActionPerformed(ActionEvent evt) {
        JTextField obj = (JTextField)evt.getSource();
        
        try {
            int i = Integer.parseInt(obj.getName());
            Float value = Float.parseFloat(obj.getText());
            
            if ((value > VSet_max[i]) || (value < VSet_min[i])) {
                if (value > VSet_max[i])
                    value = VSet_max[i];
                else
                    value = VSet_min[i];
                obj.setText(String.valueOf(value));
            }
            String cmd = MakeChannelSetCommand(i, "VSET", value);
            String result = Communicate(cmd);
            result = RetrieveResultValue(result);
        }
        catch (NumberFormatException err) {
        }
        catch (Exception err) {
        }
    }
    /**
     * Clamps to the crate-wide integers VP_min and VP_max. With VP_max 10, an entry of 12 becomes
     * 10.0 both in the field and in the OVP command. Unparsable text sends nothing.
     */
    private void OvSetActionPerformed(ActionEvent evt) {
        JTextField obj = (JTextField)evt.getSource();
        
        try {
            int i = Integer.parseInt(obj.getName());
            Float value = Float.parseFloat(obj.getText());
            
            if ((value > VP_max) || (value < VP_min)) {
                if (value > VP_max)
                    value = (float)VP_max;
                else
                    value = (float)VP_min;
                obj.setText(String.valueOf(value));
            }
            String cmd = MakeChannelSetCommand(i, "OVP", value);
            String result = Communicate(cmd);
            result = RetrieveResultValue(result);
        }
        catch (NumberFormatException err) {
        }
        catch (Exception err) {
        }
    }
    /**
     * Same rules as the OVP handler, sending UVP. With VP_min 2, an entry of 1 becomes 2.0 in the
     * field and in the command.
     */
    private void UvSetActionPerformed(ActionEvent evt) {
        JTextField obj = (JTextField)evt.getSource();
        
        try {
            int i = Integer.parseInt(obj.getName());
            Float value = Float.parseFloat(obj.getText());
            
            if ((value > VP_max) || (value < VP_min)) {
                if (value > VP_max)
                    value = (float)VP_max;
                else
                    value = (float)VP_min;
                obj.setText(String.valueOf(value));
            }
            String cmd = MakeChannelSetCommand(i, "UVP", value);
            String result = Communicate(cmd);
            result = RetrieveResultValue(result);
        }
        catch (NumberFormatException err) {
        }
        catch (Exception err) {
        }
    }
    
    /**
     * Clamps to this channel's ISet_min and ISet_max, writes the clamped value back and sends
     * ISET. With ISet_max 3.0, an entry of 5 is sent as 3.0. Unparsable text sends nothing.
     */
    private void ISetActionPerformed(ActionEvent evt) {
        JTextField obj = (JTextField)evt.getSource();
        
        try {
            int i = Integer.parseInt(obj.getName());
            Float value = Float.parseFloat(obj.getText());
            
            if ((value > ISet_max[i]) || (value < ISet_min[i])) {
                if (value > ISet_max[i])
                    value = ISet_max[i];
                else
                    value = ISet_min[i];
                obj.setText(String.valueOf(value));
            }
            String cmd = MakeChannelSetCommand(i, "ISET", value);
            String result = Communicate(cmd);
            result = RetrieveResultValue(result);
        }
        catch (NumberFormatException err) {
        }
        catch (Exception err) {
        }
    }
    
    private void jtb_Power1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jtb_Power1ActionPerformed
        // The toggle has already changed state when this runs, so updatePWButton(true) sends ON or
        // OFF for the new state. skip then stops the next monitor cycle from moving the toggle
        // back to a crate state read before the command took effect.
        updatePWButton (true);
        skip = true;
    }//GEN-LAST:event_jtb_Power1ActionPerformed

    private void AboutDlgWindowClosed(WindowEvent evt) {//GEN-FIRST:event_AboutDlgWindowClosed
        // Re-enables the main frame that jM_AboutItemActionPerformed disabled before showing the
        // dialog.
        setEnabled(true);
        AboutDlg.setVisible(false);
    }//GEN-LAST:event_AboutDlgWindowClosed

    private void AboutDlgWindowClosing(WindowEvent evt) {//GEN-FIRST:event_AboutDlgWindowClosing
        setEnabled(true);
        AboutDlg.setVisible(false);
    }//GEN-LAST:event_AboutDlgWindowClosing

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // The Close button follows the same steps as closing the window.
        setEnabled(true);
        AboutDlg.setVisible(false);
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jM_AboutAncestorAdded(javax.swing.event.AncestorEvent evt) {//GEN-FIRST:event_jM_AboutAncestorAdded
        
    }//GEN-LAST:event_jM_AboutAncestorAdded

    private void jM_AboutItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jM_AboutItemActionPerformed
        // The frame is disabled before the dialog opens, because the modal setVisible call blocks
        // until the dialog is hidden. Each close path turns the frame back on.
        setEnabled(false);
        AboutDlg.setSize(360, 330);
        AboutDlg.setLocationRelativeTo(this);
        AboutDlg.setVisible(true);
    }//GEN-LAST:event_jM_AboutItemActionPerformed

    private void jMI_ExitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMI_ExitActionPerformed
        // Ends the process at once without running Terminate8100 or closing the port or socket.
        System.exit(0);
    }//GEN-LAST:event_jMI_ExitActionPerformed

    private void jb_Connect2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jb_Connect2ActionPerformed
        // The RS232 Connect button below the baud row uses the same path as the TCP/IP one.
        MainConnect();
    }//GEN-LAST:event_jb_Connect2ActionPerformed

    private void jb_Close1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jb_Close1ActionPerformed
        // The RS232 Cancel button re-enables the main frame and hides the dialog, like the other
        // close paths.
        setEnabled(true);
        ConnDlg.setVisible(false);
    }//GEN-LAST:event_jb_Close1ActionPerformed

    private void jbc_ConnectionByItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jbc_ConnectionByItemStateChanged
        // RS232 shows the baud row, preselects 115200, relabels the address field as a port name
        // and grows the dialog to 210 pixels. This leaves only the lower button pair in view.
        // TCP/IP hides the baud row and shows the upper pair at the shorter 167-pixel height.
        if (jbc_ConnectionBy.getSelectedIndex() == 0) {
            jLabel8.setVisible(true);
            jbc_Baud.setVisible(true);
            ConnDlg.setSize(260, 210);
            jLabel7.setText("RS232 Port");
            jbc_Baud.setSelectedIndex(4);
            jb_Connect.setVisible(false);
            jb_Close.setVisible(false);
        }
        if (jbc_ConnectionBy.getSelectedIndex() == 1) {
            ConnDlg.setSize(260, 167);
            jLabel8.setVisible(false);
            jbc_Baud.setVisible(false);
            jb_Connect.setVisible(true);
            jb_Close.setVisible(true);
            jLabel7.setText("TCP/IP Address");
        }
    }//GEN-LAST:event_jbc_ConnectionByItemStateChanged

    private void ConnDlgWindowClosing(WindowEvent evt) {//GEN-FIRST:event_ConnDlgWindowClosing
        // Closing the dialog with the window control must re-enable the frame that
        // jMI_ConnectActionPerformed disabled.
        setEnabled(true);
        ConnDlg.setVisible(false);
    }//GEN-LAST:event_ConnDlgWindowClosing

    private void ConnDlgComponentShown(ComponentEvent evt) {//GEN-FIRST:event_ConnDlgComponentShown
        // Forces TCP/IP and clears the address on every show. If TCP/IP was already selected, no
        // item event fires, which is why jMI_ConnectActionPerformed sets the TCP/IP size and hides
        // the baud row itself.
        jbc_ConnectionBy.setSelectedIndex(1);
        jt_Arg.setText("");
    }//GEN-LAST:event_ConnDlgComponentShown

    private void jb_CloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jb_CloseActionPerformed
        // The TCP/IP Cancel button re-enables the main frame and hides the dialog.
        setEnabled(true);
        ConnDlg.setVisible(false);
    }//GEN-LAST:event_jb_CloseActionPerformed

    private void jb_ConnectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jb_ConnectActionPerformed
        // The TCP/IP Connect button calls MainConnect, the same as the RS232 button.
        MainConnect();
    }//GEN-LAST:event_jb_ConnectActionPerformed

    /**
     * Runs Connect and, on success, hides the dialog, switches the menus, reads the crate, starts
     * polling and expands the window. On failure the dialog stays open for another try.
     */
    private void MainConnect() {
        boolean status = false;
        
        try {
            status = Connect();
        }
        catch (Exception e) {
            // A thrown error shows its message first. Because status stays false, the generic
            // Connection Error box then follows as well.
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
        
        if (status) {
            ConnDlg.setVisible(false);
            setEnabled(true);
            jMI_Connect.setEnabled(false);
            jMI_Disconnect.setEnabled(true);
            jM_Configurations.setEnabled(true);
            // Must come before the thread is created, because initialize8100 builds
            // Monitor8100Thread and the per-channel arrays that the loop indexes.
            initialize8100();
            MonitorThread = new Thread(Monitor8100Thread);
            MonitorThread.start();
            // Expands from the collapsed 580 by 155 to show the power, fan and VME panels.
            setSize(580, 565);
            jtb_Power1.setFocusable(true);
        }
        else {
            JOptionPane.showMessageDialog(this, "Connection Error!");
        }
    }
    
    private void jMI_ConnectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMI_ConnectActionPerformed
        // Prepares the TCP/IP layout directly, since the component-shown handler may not trigger
        // the item event. The main frame is disabled before the modal dialog blocks.
        ConnDlg.setLocationRelativeTo(this);
        ConnDlg.setSize(260, 167);
        jLabel8.setVisible(false);
        jbc_Baud.setVisible(false);
        setEnabled(false);
        ConnDlg.setVisible(true);
    }//GEN-LAST:event_jMI_ConnectActionPerformed
    
    private void Disconnect() {

        // Chooses what to close by the combo's current index rather than by ConnectionType. Each
        // stream close has its own catch, so one failure does not stop the others.
        int index = jbc_ConnectionBy.getSelectedIndex();

        switch (index) {
            case 0:  try {
                RS232Out.close();
            }
            catch (IOException e) {
            }
            try {
                RS232In.close();
            }
            catch (IOException e) {
            }
            serialPort.close();
            break;
            case 1:   try {
                TCPOut.close();
            }
            catch (IOException e) {
            }
            try {
                TCPIn.close();
            }
            catch (IOException e) {
            }
            try {
                TCPSocket.close();
            }
            catch (IOException e) {
            }
            break;
        }
    }

    /**
     * Reads the address or port name from jt_Arg and branches on the combo index. On success it
     * sets IsConnected and ConnectionType and returns true. RS232 failures throw an Exception with
     * a message for the user. A TCP/IP IOException returns false instead of throwing.
     */
    private boolean Connect() throws Exception {
        boolean Status = false;
 
            String address = jt_Arg.getText();
            int index = jbc_ConnectionBy.getSelectedIndex();
            switch (index) {
                case 0:
                    // These are the defaults for 8N1. The baud is overwritten from the combo
                    // before the port is configured.
                    int AComBaud = 115200;
                    int AComStopB=SerialPort.STOPBITS_1;
                    int AComDataB=SerialPort.DATABITS_8;
                    int AComParity=SerialPort.PARITY_NONE;
                    boolean ok = false;
                    Enumeration portList;
                    
                    try {
                        portList = CommPortIdentifier.getPortIdentifiers();
                    }
                    catch (UnsatisfiedLinkError errrxtx) { 
                        throw new Exception("No RS232 native support (install rxtxComm driver)");
                    }
                    
                    String AComPort = address;
                    AComBaud = Integer.parseInt(jbc_Baud.getSelectedItem().toString());
			
                    while (portList.hasMoreElements() && !ok) {
                         CommPortIdentifier portId = (CommPortIdentifier) portList.nextElement();				
                         if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                            // Accepts the name as typed, fully upper-cased or fully lower-cased;
                            // an entry of com1 matches a port named COM1. The loop stops at the
                            // first serial port that opens.
                            if (portId.getName().equals(AComPort.toUpperCase()) || portId.getName().equals(AComPort.toLowerCase())||portId.getName().equals(AComPort)) {
				try {
                                    // Waits up to 2000 ms for ownership. If the port is held by
                                    // another owner, a message is thrown instead.
                                    serialPort = (SerialPort) portId.open("RFID", 2000);
                                    ok = true;
				} 
                                catch (PortInUseException e) {
                                    throw new Exception("RS232 Port in use");
				}				
                            }
                        }
                    }
            
                    // Reached when no serial port name matched, so serialPort was never assigned
                    // in this call.
                    if(!ok) throw new Exception("@ RS232 Port Not Found");
			
                    try {
                        // From here on, each setup failure closes the opened port before throwing,
                        // so a failed attempt does not keep the port owned.
                        serialPort.setSerialPortParams(AComBaud,
		  			AComDataB,
					AComStopB,
					AComParity);
                    } catch (UnsupportedCommOperationException e) {
                        serialPort.close();
                        throw new Exception("No RS232 native support (install rxtxComm driver)");
                    }
			
                    try {
                        RS232Out = new BufferedWriter(new OutputStreamWriter(serialPort.getOutputStream()));
                    } 
                    catch (IOException e) {
                        serialPort.close();
			throw new Exception("RS232 Communication Error");
                    }
                    
                    try {
                        RS232In = new BufferedReader(new InputStreamReader(serialPort.getInputStream()));
                    } catch (IOException e) {
                        serialPort.close();
			throw new Exception("RS232 Communication Error");
                    }
                           
                    // Status, IsConnected and ConnectionType are set only once both streams exist,
                    // so Communicate never selects the RS232 pair half built.
                    Status = true;
                    IsConnected = true;
                    ConnectionType = 0;
                    
                    break;
                case 1:
                    try {
                        // Fixed TCP port 8100. The address field may hold a host name or an IP
                        // address.
                        TCPSocket = new Socket(address, 8100);
                        TCPOut = new BufferedWriter(new OutputStreamWriter(TCPSocket.getOutputStream()));
                        TCPIn = new BufferedReader(new InputStreamReader(TCPSocket.getInputStream()));
                        Status = true;
                        IsConnected = true;
                        ConnectionType = 1;
                    }
                    catch (IOException error) {  
                        Status = false;
                    }
                    // If the Socket constructor itself failed, TCPSocket may be null here, and the
                    // NullPointerException catch covers that case.
                    if (!Status) {
                        try {
                            TCPSocket.close();
                        }
                        catch (IOException errorC) {
                        }
                        catch (NullPointerException errorN) {
                        }
                    }
                    break;
            }
         return Status;
    }
    
    /**
     * Synchronized, so the monitor thread and the event handlers never interleave one command's
     * write with another's readLine. It writes the newline-terminated command, flushes, then
     * blocks until one reply line arrives.
     */
    private synchronized String Communicate(String cmd) {

        String Result = "problemone!";

        switch (ConnectionType) {
            // Before any connection ConnectionType is -1, and the initial string is returned
            // without I/O. That string has no colon, so the Retrieve methods throw on it.
            case -1:  return Result;
            case 0:
                
                try {
                    RS232Out.write(cmd);
                    RS232Out.flush();
                    // readLine returns null at end of stream, and any Retrieve method given that
                    // null throws a NullPointerException, which its callers catch.
                    Result = RS232In.readLine();
                }
                catch (IOException error) {
                    // The exception message becomes the reply, so callers see a failure only when
                    // that text fails to parse.
                    Result = error.getMessage();
                }
                
                break;

            case 1:

                try {
                    TCPOut.write(cmd);
                    TCPOut.flush();
                    Result = TCPIn.readLine();
                }
                catch (IOException error) {
                    Result = error.getMessage();
                }

                break;
        } // switch

        return Result;
    }

    /**
     * Initializes the crate and reads its configuration.
     */
    private void initialize8100() {
        
        // Reads everything that does not change while connected, in a fixed order: identity
        // strings, the CRST word, the VP bounds, the channel count, per-channel names and limits,
        // then the interface settings. Rows are created between the channel count and the
        // per-channel reads.
        if (IsConnected) {
            jl_AboutStatus.setText("Connected");
            
            try {                
                String cmd = MakeCrateGetCommand("CRNAME");
                String result = Communicate(cmd);
                String CrateName = RetrieveStringValue(result);
                cmd = MakeCrateGetCommand("PSFREL");
                result = Communicate(cmd);
                String PSFirmwareRel = RetrieveStringValue(result);
                cmd = MakeCrateGetCommand("FUFREL");
                result = Communicate(cmd);
                String FUFirmwareRel = RetrieveStringValue(result);
                cmd = MakeCrateGetCommand("PSSNUM");
                result = Communicate(cmd);
                String PSSerialNumber = RetrieveStringValue(result);
                cmd = MakeCrateGetCommand("FUSNUM");
                result = Communicate(cmd);
                String FUSerialNumber = RetrieveStringValue(result);
                cmd = MakeCrateGetCommand("CRST");
                result = Communicate(cmd);
                int CrateStatus = RetrieveIntValue(result);

                cmd = MakeCrateGetCommand("VPMAX");
                result = Communicate(cmd);
                VP_max = RetrieveIntValue(result);
                
                cmd = MakeCrateGetCommand("VPMIN");
                result = Communicate(cmd);
                VP_min = RetrieveIntValue(result);
                
                jl_AboutCrateName.setText(CrateName);
                jl_AboutPSFR.setText(PSFirmwareRel);
                jl_AboutPSSN.setText(PSSerialNumber);
                jl_AboutFUFR.setText(FUFirmwareRel);
                jl_AboutFUSN.setText(FUSerialNumber);
                
                // Bit 0x0001 sets the toggle before it is enabled and shown. updatePWButton(false)
                // then only chooses the icon and sends nothing.
                if ((CrateStatus & 0x0001) == 1) {
                    jtb_Power1.setSelected(true);
                }
                else {
                    jtb_Power1.setSelected(false);
                }
                
                jtb_Power1.setEnabled(true);
                
                updatePWButton(false);
                
                jtb_Power1.setVisible(true);
                
                cmd = MakeCrateGetCommand("NUMCH");
                result = Communicate(cmd);
                // NUMCH sizes every per-channel array. The rows must exist before the loop below
                // writes names and limits into them.
                numChannels = RetrieveIntValue(result);
                
                generatePSChannels(numChannels);
                
                // Built here with the current count. MainConnect starts it after this method
                // returns.
                Monitor8100Thread = new Monitor8100(numChannels);

                // Seven-reply rows are filled one request at a time. An error reply for any
                // channel aborts all remaining reads, including the interface settings.
                for (int i = 0; i < numChannels; i++) {
                    
                    cmd = MakeChannelGetCommand(i, "NAME");
                    result = Communicate(cmd);
                    jl_CHName[i].setText(RetrieveStringValue(result));
                    cmd = MakeChannelGetCommand(i, "VMIN");
                    result = Communicate(cmd);
                    VSet_min[i] = RetrieveFloatValue(result);
                    cmd = MakeChannelGetCommand(i, "VMAX");
                    result = Communicate(cmd);
                    VSet_max[i] = RetrieveFloatValue(result);
                    cmd = MakeChannelGetCommand(i, "IMIN");
                    result = Communicate(cmd);
                    ISet_min[i] = RetrieveFloatValue(result);
                    cmd = MakeChannelGetCommand(i, "IMAX");
                    result = Communicate(cmd);
                    ISet_max[i] = RetrieveFloatValue(result);
                }
                
                cmd = MakeCrateGetCommand("RS232BR");
                result = Communicate(cmd);
                int br = RetrieveIntValue(result);
                // Codes 0 to 4 map to the same five rates offered in the baud combo; code 2 shows
                // 38400. Any other code leaves the label as it was.
                switch (br) {
                    case 0:
                        jl_RS232BitRate.setText("9600");
                        break;
                    case 1:
                        jl_RS232BitRate.setText("19200");
                        break;
                    case 2:
                        jl_RS232BitRate.setText("38400");
                        break;
                    case 3:
                        jl_RS232BitRate.setText("57600");
                        break;
                    case 4:
                        jl_RS232BitRate.setText("115200");
                        break;
                    default:
                        break;
                    }    
                    cmd = MakeCrateGetCommand("CANBR");
                    result = Communicate(cmd);
                    br = RetrieveIntValue(result);
                    // Codes 0 to 5 map from 1000K down to 10K; code 3 shows 100K. Any other code
                    // leaves the label unchanged.
                    switch (br) {
                        case 0:
                            jl_CBBitRate.setText("1000K");
                            break;
                        case 1:
                            jl_CBBitRate.setText("500K");
                            break;
                        case 2:
                            jl_CBBitRate.setText("250K");
                            break;
                        case 3:
                            jl_CBBitRate.setText("100K");
                            break;
                        case 4:
                            jl_CBBitRate.setText("50K");
                            break;
                        case 5:
                            jl_CBBitRate.setText("10K");
                            break;
                        default:
                            break;
                    }  
                    cmd = MakeCrateGetCommand("CANADD");
                    result = Communicate(cmd);
                    // CANADD is parsed as an integer and shown back as decimal text, so a
                    // non-integer reply aborts the remaining reads.
                    jl_CBAdd.setText(String.valueOf(RetrieveIntValue(result)));
                    
                    cmd = MakeCrateGetCommand("MACADD");
                    result = Communicate(cmd);
                    jl_MacAdd.setText(RetrieveStringValue(result));
                    
                    cmd = MakeCrateGetCommand("IPADD");
                    result = Communicate(cmd);
                    jl_IPAdd.setText(RetrieveStringValue(result));
                    
                    cmd = MakeCrateGetCommand("IPMSK");
                    result = Communicate(cmd);
                    jl_Net.setText(RetrieveStringValue(result));
                    
                    cmd = MakeCrateGetCommand("IPGTW");
                    result = Communicate(cmd);
                    jl_GW.setText(RetrieveStringValue(result));
            }
            catch (Exception err) {
                 // Any failure stops the remaining reads and shows the message. MainConnect still
                 // goes on to create and start the monitor thread.
                 JOptionPane.showMessageDialog(this, err.getMessage());
            }
        }
        else
            jl_AboutStatus.setText("Not Connected");
    }
    
    private void Terminate8100() 
    {
        try {
            // The wait matches the poll interval, giving the monitor loop time to see IsConnected
            // false before its components are removed and the streams closed.
            Thread.sleep(2000);
        } catch (InterruptedException err) {
        }
        
        // Detaches every component generatePSChannels added for each row, using numChannels from
        // the last connect. The arrays themselves are replaced on the next connect.
        for (int i = 0; i < numChannels; i++) {
            jPanel3.remove(jl_CHName[i]);
            jt_VSet[i].removeActionListener(V_ActionListener);
            jPanel3.remove(jt_VSet[i]);
            jt_ISet[i].removeActionListener(I_ActionListener);
            jPanel3.remove(jt_ISet[i]);
            jt_OvpSet[i].removeActionListener(Ov_ActionListener);
            jPanel3.remove(jt_OvpSet[i]);
            jt_UvpSet[i].removeActionListener(Uv_ActionListener);
            jPanel3.remove(jt_UvpSet[i]);
            jPanel3.remove(jl_label[i][0]);
            jPanel3.remove(jl_label[i][1]);
            jPanel3.remove(jl_label[i][2]);
            jPanel3.remove(jl_label[i][3]);
            jPanel3.remove(jl_VMon[i]);
            jPanel3.remove(jl_label[i][4]);
            jPanel3.remove(jl_IMon[i]);
            jPanel3.remove(jl_label[i][5]);
            jPanel3.remove(jl_Status[i]);
        }
        
        // Streams close only after the rows are gone, so the window no longer shows controls bound
        // to a closed link.
        Disconnect();
    }
    
    // crate-wide parameters are addressed as channel 8
    private String MakeCrateGetCommand(String parameter)
    {
        return "$CMD:MON,CH:8,PAR:" + parameter + "\n";
    }
    
    private String MakeChannelGetCommand(int channel, String parameter)
    {
        // For example, channel 3 and VMON give $CMD:MON,CH:3,PAR:VMON followed by a newline. The
        // newline ends the request line that Communicate writes.
        return "$CMD:MON,CH:" + channel + ",PAR:" + parameter + "\n";
    }
    
    private String MakeChannelSetCommand(int channel, String parameter, float value)
    {
        // The float is written in Java's default float-to-string form, so 12.5f gives VAL:12.5 and
        // 5f gives VAL:5.0.
        return "$CMD:SET,CH:" + channel + ",PAR:" + parameter + ",VAL:" + value + "\n";
    }
    
    private String MakeCrateSetCommand(String parameter)
    {
        // Crate commands that take no value, such as ON, OFF, CLR and SYSR.
        return "$CMD:SET,CH:8,PAR:" + parameter + "\n";
    }
    
    private String MakeCrateSetCommand(String parameter, int value)
    {
        // Used for FANSP; speed 4 gives $CMD:SET,CH:8,PAR:FANSP,VAL:4 followed by a newline.
        return "$CMD:SET,CH:8,PAR:" + parameter + ",VAL:" + value + "\n";
    }
    
     /**
     * Parses a given string value to a float number.
     * 
     * @param packet String value.
     * @return Float number.
     */
    private float RetrieveFloatValue(String packet) throws Exception {
        
        // A reply with exactly two colon-separated fields is treated as an error, and its second
        // field becomes the exception message. Otherwise the third field is the value: a:b:12.5
        // yields 12.5. A reply with no colon throws ArrayIndexOutOfBoundsException, and fields
        // after the third are ignored.
        String[] tmp = packet.split(":");
        if (tmp.length == 2)
            throw new Exception(tmp[1]);
        String value = tmp[2].replaceAll("\n", "");
        value = value.replaceAll("\r", "");
        return Float.parseFloat(value);
    }
    
    /**
     * Parses a given string value to a integer number.
     * 
     * @param packet String value.
     * @return Integer number.
     */
    private int RetrieveIntValue(String packet) throws Exception {
        
        // Same field rules as RetrieveFloatValue, then Integer.parseInt. A third field such as 1.5
        // throws NumberFormatException.
        String[] tmp = packet.split(":");
        if (tmp.length == 2)
            throw new Exception(tmp[1]);
        String value = tmp[2].replaceAll("\n", "");
        value = value.replaceAll("\r", "");
        return Integer.parseInt(value);
    }
    
    /**
     * Parses a given string value.
     * 
     * @param packet String value.
     * @return String.
     */
    private String RetrieveStringValue(String packet) throws Exception {
        
        // Same field rules, returning the third field's text with CR and LF removed, without
        // conversion.
        String[] tmp = packet.split(":");
        if (tmp.length == 2)
            throw new Exception(tmp[1]);
        String value = tmp[2].replaceAll("\n", "");
        value = value.replaceAll("\r", "");
        return value;
    }
    
    /**
     * Parses a given string value.
     * 
     * @param packet String value.
     * @return String.
     */
    private String RetrieveResultValue(String packet) throws Exception {
        
        String[] tmp = packet.split(":");
        // Inverse rule for SET replies: exactly two fields means success, and the second is
        // returned, so x:OK yields OK. Three or more fields throw with the second field as the
        // message. A reply with no colon throws ArrayIndexOutOfBoundsException.
        if (tmp.length != 2)
            throw new Exception(tmp[1]);
        String value = tmp[1].replaceAll("\n", "");
        value = value.replaceAll("\r", "");
        return value;
    }
    
    /**
     * Translates an Integer Status into a String Status.
     * 
     * @param status Bit Coded Status.
     * @return String Status.
     */
    private String TraslateChannelStatus(int status) {
        
        // 0 and 1 both mean Ok, so bit 0x0001 alone never shows a fault. Other bits are tested in
        // a fixed priority, Cal, Ovc, Ovt, Ovp, Uvp, and only the first match is returned; 0x0C
        // shows Ovp, not Uvp. A word with only untested bits, such as 0x20, falls through to Ok.
        if (status == 0 | status == 1)
            return "Ok";
        
        if ((status & 0x0080) != 0)
            return "Cal";
        if ((status & 0x0002) != 0)
            return "Ovc";
        if ((status & 0x0010) != 0)
            return "Ovt";
        if ((status & 0x0004) != 0)
            return "Ovp";
        if ((status & 0x0008) != 0)
            return "Uvp";
        
        return "Ok";
    }
    
    /**
     * Translates an Integer Status into a String Status.
     * 
     * @param status Bit Coded Status.
     * @return String Status.
     */
    private CrateStatus TraslateCrateStatus(int status) {
        
        // Each bit is decoded on its own into Ok or Fail, with bit 0x0001 giving the power flag.
        // For example, 0x0409 gives power on, AC Fail and Fan1 Fail, with every other field Ok.
        boolean power;
        if ((status & 0x0001) == 1)
            power = true;
        else
            power = false;
        String vcc;
        if ((status & 0x0002) != 0)
            vcc = "Fail";
        else
            vcc = "Ok";
        String temp;
        if ((status & 0x0004) != 0)
            temp = "Fail";
        else
            temp = "Ok";
        String ac;
        if ((status & 0x0008) != 0)
            ac = "Fail";
        else
            ac = "Ok";
        String sysfail;
        if ((status & 0x0010) != 0)
            sysfail = "Fail";
        else
            sysfail = "Ok";
        
        String fan1;
        if ((status & 0x0400) != 0)
            fan1 = "Fail";
        else
            fan1 = "Ok";
        String fan2;
        if ((status & 0x0800) != 0)
            fan2 = "Fail";
        else
            fan2 = "Ok";
        String fan3;
        if ((status & 0x1000) != 0)
            fan3 = "Fail";
        else
            fan3 = "Ok";
        String fantemp;
        if ((status & 0x2000) != 0)
            fantemp = "Fail";
        else
            fantemp = "Ok";

        return new CrateStatus(vcc, ac, temp, fan1, fan2, fan3, fantemp, power, sysfail);
    }

    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // The window is built on the event dispatch thread, where all of the constructor's Swing
        // work then runs.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new ObraLor().setVisible(true);
            }
        });
    }
    
    private void generatePSChannels(int ch)
    {
        // Allocates every per-channel array for ch rows. The limit arrays are left null for
        // initialize8100 to fill. A negative ch throws NegativeArraySizeException. With ch 0 no
        // rows are added, but the unit panels are still shown.
        jt_VSet = new JTextField[ch];
        jt_ISet = new JTextField[ch];
        jt_OvpSet = new JTextField[ch];
        jt_UvpSet = new JTextField[ch];

        jl_VMon = new JLabel[ch];
        jl_IMon = new JLabel[ch];
        jl_Status = new JLabel[ch];
        jl_CHName = new JLabel[ch];
        jl_label = new JLabel[ch][7];
        
        VSet_min = new Float[ch];
        VSet_max = new Float[ch];
        ISet_min = new Float[ch];
        ISet_max = new Float[ch];
        for (int i = 0; i < ch; i++) {
            jl_CHName[i] = new JLabel();
            jl_CHName[i].setSize(40, 20);
            // Row i sits at y = 110 + 30i, so channel 2 is at y 170. Columns run name, VSet and V,
            // ISet and A, OVP and %, UVP and %, VMon and V, IMon and A, then status, lining up
            // under the header labels placed in initComponents.
            jPanel3.add(jl_CHName[i], new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110 + (i * 30), 40, -1));
            jt_VSet[i] = new JTextField();
            jt_VSet[i].setSize(50, 20);
            jt_VSet[i].setBorder(null);
            jt_VSet[i].setHorizontalAlignment(SwingConstants.CENTER);
            // The row index stored as the name is how each set handler finds its channel and
            // limits.
            jt_VSet[i].setName(String.valueOf(i));
            // A new listener instance for each field. V_ActionListener ends up holding the one
            // made for the last row.
            V_ActionListener = new myVActionListener();
            jt_VSet[i].addActionListener(V_ActionListener);
            jPanel3.add(jt_VSet[i], new org.netbeans.lib.awtextra.AbsoluteConstraints(85, 110 + (i * 30), 45, -1));
            jl_label[i][0] = new JLabel();
            jl_label[i][0].setText("V");
            jPanel3.add(jl_label[i][0], new org.netbeans.lib.awtextra.AbsoluteConstraints(132, 110 + (i * 30), 40, -1));
            jt_ISet[i] = new JTextField();
            jt_ISet[i].setSize(50, 20);
            jt_ISet[i].setBorder(null);
            jt_ISet[i].setHorizontalAlignment(SwingConstants.CENTER);
            jt_ISet[i].setName(String.valueOf(i));
            I_ActionListener = new myIActionListener();
            jt_ISet[i].addActionListener(I_ActionListener);
            jPanel3.add(jt_ISet[i], new org.netbeans.lib.awtextra.AbsoluteConstraints(155, 110 + (i * 30), 45, -1));
            jl_label[i][1] = new JLabel();
            jl_label[i][1].setText("A");
            jPanel3.add(jl_label[i][1], new org.netbeans.lib.awtextra.AbsoluteConstraints(202, 110 + (i * 30), 40, -1));

            jt_OvpSet[i] = new JTextField();
            jt_OvpSet[i].setSize(50, 20);
            jt_OvpSet[i].setBorder(null);
            jt_OvpSet[i].setHorizontalAlignment(SwingConstants.CENTER);
            jt_OvpSet[i].setName(String.valueOf(i));
            Ov_ActionListener = new myOvActionListener();
            jt_OvpSet[i].addActionListener(Ov_ActionListener);
            // The OVP and UVP fields are placed only 15 pixels wide, with their % labels right
            // after them.
            jPanel3.add(jt_OvpSet[i], new org.netbeans.lib.awtextra.AbsoluteConstraints(242, 110 + (i * 30), 15, -1));
            jl_label[i][2] = new JLabel();
            jl_label[i][2].setText("%");
            jPanel3.add(jl_label[i][2], new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 110 + (i * 30), 40, -1));
            jt_UvpSet[i] = new JTextField();
            jt_UvpSet[i].setSize(50, 20);
            jt_UvpSet[i].setBorder(null);
            jt_UvpSet[i].setHorizontalAlignment(SwingConstants.CENTER);
            jt_UvpSet[i].setName(String.valueOf(i));
            Uv_ActionListener = new myUvActionListener();
            jt_UvpSet[i].addActionListener(Uv_ActionListener);
            jPanel3.add(jt_UvpSet[i], new org.netbeans.lib.awtextra.AbsoluteConstraints(313, 110 + (i * 30), 15, -1));
            jl_label[i][3] = new JLabel();
            jl_label[i][3].setText("%");
            jPanel3.add(jl_label[i][3], new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 110 + (i * 30), 40, -1));
            
            
            jl_VMon[i] = new JLabel();
            jl_VMon[i].setSize(40, 20);
            jl_VMon[i].setHorizontalAlignment(SwingConstants.CENTER);
            jPanel3.add(jl_VMon[i], new org.netbeans.lib.awtextra.AbsoluteConstraints(370, 110 + (i * 30), 40, -1));
            jl_label[i][4] = new JLabel();
            jl_label[i][4].setText("V");
            jPanel3.add(jl_label[i][4], new org.netbeans.lib.awtextra.AbsoluteConstraints(412, 110 + (i * 30), 40, -1));
            jl_IMon[i] = new JLabel();
            jl_IMon[i].setSize(40, 20);
            jl_IMon[i].setHorizontalAlignment(SwingConstants.CENTER);
            jPanel3.add(jl_IMon[i], new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 110 + (i * 30), 40, -1));
            jl_label[i][5] = new JLabel();
            jl_label[i][5].setText("A");
            jPanel3.add(jl_label[i][5], new org.netbeans.lib.awtextra.AbsoluteConstraints(482, 110 + (i * 30), 40, -1));
            jl_Status[i] = new JLabel();
            jl_Status[i].setSize(40, 20);
            jl_Status[i].setHorizontalAlignment(SwingConstants.CENTER);
            jPanel3.add(jl_Status[i], new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 110 + (i * 30), 40, -1));                
        }
        // The unit panels become visible only here, after all rows exist.
        jPanel3.setVisible(true);
        jPanel4.setVisible(true);
        jPanel5.setVisible(true);
    }
    
    /**
     * Reads the toggle's current state. With flag true it first sends ON or OFF to match and
     * discards the reply; with flag false it only swaps the icons. The user handler passes true,
     * while initialize8100 and the monitor sync pass false, so a state read from the crate is
     * never sent back as a command.
     */
    private void updatePWButton (boolean flag)
    {
        String cmd, result, Status;
        
        if (jtb_Power1.isSelected()) {
            if (flag) {
                cmd = MakeCrateSetCommand("ON");
                result = Communicate(cmd);
                try {
                    Status = RetrieveResultValue(result);
                }
                catch (Exception e) {
                }
            }
            jl_PStatus_On.setVisible(true);
            jl_PStatus_Off.setVisible(false);
        }
        else {
            if (flag) {
                cmd = MakeCrateSetCommand("OFF");
                result = Communicate(cmd);
            try {
                Status = RetrieveResultValue(result);
            }
            catch (Exception e) {
            }
            }
            jl_PStatus_On.setVisible(false);
            jl_PStatus_Off.setVisible(true);
        }
    
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JDialog AboutDlg;
    private javax.swing.JButton ClearAlarm;
    private javax.swing.JDialog ConnDlg;
    private javax.swing.JDialog SettingsDlg;
    private javax.swing.JButton VMESysRes;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel40;
    private javax.swing.JLabel jLabel41;
    private javax.swing.JLabel jLabel42;
    private javax.swing.JLabel jLabel43;
    private javax.swing.JLabel jLabel44;
    private javax.swing.JLabel jLabel45;
    private javax.swing.JLabel jLabel46;
    private javax.swing.JLabel jLabel48;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel50;
    private javax.swing.JLabel jLabel52;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JMenuItem jMI_Connect;
    private javax.swing.JMenuItem jMI_Disconnect;
    private javax.swing.JMenuItem jMI_Exit;
    private javax.swing.JMenu jM_About;
    private javax.swing.JMenuItem jM_AboutItem;
    private javax.swing.JMenu jM_Configurations;
    private javax.swing.JMenuItem jM_Settings;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JButton jb_Close;
    private javax.swing.JButton jb_Close1;
    private javax.swing.JButton jb_Connect;
    private javax.swing.JButton jb_Connect2;
    /**
     * Their selected indexes drive Connect, Disconnect and the dialog layout handler.
     */
    private javax.swing.JComboBox<String> jbc_Baud;
    private javax.swing.JComboBox<String> jbc_ConnectionBy;
    private javax.swing.JLabel jl_ACStatus;
    private javax.swing.JLabel jl_AboutCrateName;
    private javax.swing.JLabel jl_AboutFUFR;
    private javax.swing.JLabel jl_AboutFUSN;
    private javax.swing.JLabel jl_AboutPSFR;
    private javax.swing.JLabel jl_AboutPSSN;
    private javax.swing.JLabel jl_AboutStatus;
    private javax.swing.JLabel jl_CBAdd;
    private javax.swing.JLabel jl_CBBitRate;
    private javax.swing.JLabel jl_FANTemp;
    private javax.swing.JLabel jl_FStatus1;
    private javax.swing.JLabel jl_FStatus2;
    private javax.swing.JLabel jl_FStatus3;
    private javax.swing.JLabel jl_GW;
    private javax.swing.JLabel jl_IPAdd;
    private javax.swing.JLabel jl_MacAdd;
    private javax.swing.JLabel jl_Net;
    private javax.swing.JLabel jl_PSTemp;
    private javax.swing.JLabel jl_PStatus_Off;
    private javax.swing.JLabel jl_PStatus_On;
    private javax.swing.JLabel jl_RS232BitRate;
    private javax.swing.JLabel jl_SysFail;
    private javax.swing.JLabel jl_VCCStatus;
    private javax.swing.JLabel jl_fan1;
    private javax.swing.JLabel jl_fan2;
    private javax.swing.JLabel jl_fan3;
    /**
     * Holds the last polled FANSP value, and the plus and minus handlers read their starting speed
     * from it.
     */
    private javax.swing.JProgressBar jpb_FanSpeed;
    private javax.swing.JTextField jt_Arg;
    /**
     * Its selected state is the power state the window assumes. Both the user and the monitor
     * thread change it.
     */
    private javax.swing.JToggleButton jtb_Power1;
    // End of variables declaration//GEN-END:variables
}
