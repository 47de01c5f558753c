/*
 * Stand-in for the VME8100 crate (its power supply and fan unit): a device we do not have.
 * It is not the crate's firmware; it keeps a plain crate state and answers the line protocol
 * exactly as ObraLor writes and parses it, so that the program can be run and tested.
 *
 *   java stubs/VME8100Crate.java [port]      (TCP on localhost, port 8100 unless given)
 *
 * Every connection is served at once, on one shared state. Each request and its reply is printed.
 * Requests:  $CMD:MON,CH:<n>,PAR:<name>   and   $CMD:SET,CH:<n>,PAR:<name>[,VAL:<v>]
 * Replies:   #CMD:OK,VAL:<value>   #CMD:OK   #CMD:ERR   (channel 8 is the crate itself)
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VME8100Crate {
    private static final int CRATE = 8;
    private static final String OK = "#CMD:OK";
    private static final String ERR = "#CMD:ERR";
    private static final int CHANNEL_ALARMS = 0x0002 | 0x0004 | 0x0008 | 0x0010;
    private static final int CRATE_FAILS = 0x0002 | 0x0004 | 0x0008 | 0x0010 | 0x0400 | 0x0800 | 0x1000 | 0x2000;

    private static final Map<String, String> crate = new HashMap<>();
    private static final List<Map<String, String>> channels = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8100;
        String[][] crateValues = {
            {"CRNAME", "VME8100-StandIn"}, {"PSFREL", "1.02"}, {"FUFREL", "1.01"},
            {"PSSNUM", "1024"}, {"FUSNUM", "2048"}, {"CRST", "0"}, {"VPMAX", "15"}, {"VPMIN", "2"},
            {"RS232BR", "4"}, {"CANBR", "1"}, {"CANADD", "1"}, {"MACADD", "00-50-C2-8E-10-01"},
            {"IPADD", "192.168.1.100"}, {"IPMSK", "255.255.255.0"}, {"IPGTW", "192.168.1.1"},
            {"PSTEMP", "34"}, {"FUTEMP", "29"}, {"FANSP", "2"}};
        for (String[] pair : crateValues) crate.put(pair[0], pair[1]);
        // NAME, VMIN, VMAX, IMIN, IMAX, VSET, ISET, LOAD (the current the load draws while powered)
        String[][] channelValues = {
            {"+5V", "4.5", "5.5", "0.0", "115.0", "5.0", "100.0", "42.0"},
            {"+12V", "11.0", "13.0", "0.0", "23.0", "12.0", "20.0", "6.5"},
            {"-12V", "11.0", "13.0", "0.0", "23.0", "12.0", "20.0", "3.2"},
            {"+3.3V", "3.0", "3.6", "0.0", "115.0", "3.3", "100.0", "27.0"}};
        for (String[] values : channelValues) {
            Map<String, String> channel = new HashMap<>();
            String[] names = {"NAME", "VMIN", "VMAX", "IMIN", "IMAX", "VSET", "ISET", "LOAD"};
            for (int i = 0; i < names.length; i++) channel.put(names[i], values[i]);
            channel.put("OVP", "10");
            channel.put("UVP", "10");
            channel.put("STAT", "0");
            channels.add(channel);
        }
        channels.get(1).put("STAT", String.valueOf(0x0004));
        crate.put("NUMCH", String.valueOf(channels.size()));

        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("VME8100 crate stand-in listening on localhost:" + port);
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    private static void serve(Socket socket) {
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
             Writer out = new OutputStreamWriter(s.getOutputStream())) {
            String request;
            while ((request = in.readLine()) != null) {
                request = request.trim();
                if (request.isEmpty()) continue;
                String reply = answer(request);
                System.out.println(request + "  ->  " + reply);
                out.write(reply + "\n");
                out.flush();
            }
        } catch (IOException e) {
            System.out.println("connection closed: " + e.getMessage());
        }
    }

    private static synchronized String answer(String request) {
        Map<String, String> field = new HashMap<>();
        for (String part : request.replaceFirst("^\\$", "").split(",")) {
            String[] pair = part.split(":", 2);
            if (pair.length == 2) field.put(pair[0], pair[1]);
        }
        String parameter = field.get("PAR");
        Map<String, String> target;
        try {
            int ch = Integer.parseInt(field.get("CH"));
            target = ch == CRATE ? crate : channels.get(ch);
        } catch (RuntimeException e) {
            return ERR;
        }
        if ("MON".equals(field.get("CMD"))) {
            String value = target == crate ? crateValue(parameter) : channelValue(target, parameter);
            return value == null ? ERR : OK + ",VAL:" + value;
        }
        if ("SET".equals(field.get("CMD"))) {
            return (target == crate ? setCrate(parameter, field.get("VAL")) : setChannel(target, parameter, field.get("VAL"))) ? OK : ERR;
        }
        return ERR;
    }

    private static boolean powerOn() {
        return (Integer.parseInt(crate.get("CRST")) & 0x0001) != 0;
    }

    private static String crateValue(String parameter) {
        if (Arrays.asList("FAN1", "FAN2", "FAN3").contains(parameter)) {
            int fan = parameter.charAt(3) - '0';
            return String.valueOf(1200 + 400 * Integer.parseInt(crate.get("FANSP")) + 10 * fan);
        }
        return crate.get(parameter);
    }

    private static String channelValue(Map<String, String> channel, String parameter) {
        if ("VMON".equals(parameter)) return powerOn() ? channel.get("VSET") : "0.0";
        if ("IMON".equals(parameter)) {
            float current = Math.min(Float.parseFloat(channel.get("LOAD")), Float.parseFloat(channel.get("ISET")));
            return powerOn() ? String.valueOf(current) : "0.0";
        }
        return "LOAD".equals(parameter) ? null : channel.get(parameter);
    }

    private static boolean setCrate(String parameter, String value) {
        int status = Integer.parseInt(crate.get("CRST"));
        switch (String.valueOf(parameter)) {
            case "ON":  status |= 0x0001; break;
            case "OFF": status &= ~0x0001; break;
            case "CLR":
                status &= ~CRATE_FAILS;
                for (Map<String, String> channel : channels) {
                    channel.put("STAT", String.valueOf(Integer.parseInt(channel.get("STAT")) & ~CHANNEL_ALARMS));
                }
                break;
            case "SYSR": break;
            case "FANSP":
                try {
                    crate.put("FANSP", String.valueOf(Integer.parseInt(value)));
                } catch (NumberFormatException e) {
                    return false;
                }
                break;
            default: return false;
        }
        crate.put("CRST", String.valueOf(status));
        return true;
    }

    private static boolean setChannel(Map<String, String> channel, String parameter, String value) {
        if (!Arrays.asList("VSET", "ISET", "OVP", "UVP").contains(parameter)) return false;
        try {
            channel.put(parameter, String.valueOf(Float.parseFloat(value)));
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
        return true;
    }
}
