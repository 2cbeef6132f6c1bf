/*
 * Builds one Intent from the options in their given order, then sends it according to the open
 * type. Repeated -a, -d, -t, -n, -p or -f options overwrite earlier ones, while -c and extras
 * accumulate.
 */
package dradelor.sdk.core.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Runs an am-style command: the open type says where the intent goes ("start" an activity,
 * "startservice" or "broadcast"), and each String[] is one option with its values, as on am's
 * command line: -a action, -d data, -t type, -c category, -n component, -p package, -f flags,
 * --es / --ei / --ez key value. Throws on what it can't run.
 */
public class Am {

    public void run(Context context, String openType, List<String[]> options) {
        Intent intent = new Intent();
        // Data and type are collected apart and applied together later, because setData and
        // setType each clear the other.
        Uri data = null;
        String type = null;
        // Each option must carry its values at indexes 1 and 2 as needed; an array that is too
        // short throws ArrayIndexOutOfBoundsException.
        for (String[] option : options) {
            switch (option[0]) {
                case "-a": intent.setAction(option[1]); break;
                case "-d": data = Uri.parse(option[1]); break;
                case "-t": type = option[1]; break;
                case "-c": intent.addCategory(option[1]); break;
                case "-n": intent.setComponent(component(option[1])); break;
                case "-p": intent.setPackage(option[1]); break;
                // Integer.decode accepts decimal, 0x hex or leading-0 octal, e.g. "0x10000000";
                // setFlags replaces all flags set so far.
                case "-f": intent.setFlags(Integer.decode(option[1])); break;
                case "--es": intent.putExtra(option[1], option[2]); break;
                // A non-numeric value throws NumberFormatException.
                case "--ei": intent.putExtra(option[1], Integer.parseInt(option[2])); break;
                // parseBoolean gives true only for "true" in any letter case; every other value
                // gives false.
                case "--ez": intent.putExtra(option[1], Boolean.parseBoolean(option[2])); break;
                default: throw new IllegalArgumentException("unknown option: " + option[0]);
            }
        }
        // With both values null, data and type stay unset.
        intent.setDataAndType(data, type);
        switch (openType) {
            case "start":
                // Needed to start an activity from a non-activity context; it is added on top of
                // any flags given by -f.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "startservice":
                // startService returns null when no service matches the intent, and that case is
                // turned into an exception.
                if (context.startService(intent) == null) {
                    throw new IllegalArgumentException("no service for " + intent);
                }
                break;
            case "broadcast":
                context.sendBroadcast(intent);
                break;
            default:
                throw new IllegalArgumentException("unknown open type: " + openType);
        }
    }

    private static ComponentName component(String name) {
        // unflattenFromString takes "pkg/cls" or "pkg/.cls", where a leading dot makes the class
        // relative to the package, and returns null when there is no slash.
        ComponentName component = ComponentName.unflattenFromString(name);
        if (component == null) {
            throw new IllegalArgumentException("bad component: " + name);
        }
        return component;
    }
}
