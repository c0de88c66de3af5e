package com.lorretec.eweixin.host;

import android.view.View;
import android.widget.AdapterView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start under Robolectric (run by ./start.sh, not by the test suite): the app starts
 * from its launcher as Android starts it, then a person drives it with one command a line on
 * standard input, and the screen is printed after each step.
 *   screen | click ID | type ID TEXT... | item LISTID POS | longitem LISTID POS | back | wait MS | quit
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        host.idleFor(1500);
        System.out.println(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                switch (w[0]) {
                    case "quit": return;
                    case "screen": break;
                    case "click": host.click(w[1]); break;
                    case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "item":
                    case "longitem": {
                        AdapterView<?> list = host.view(w[1]);
                        int pos = Integer.parseInt(w[2]);
                        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
                        if (w[0].equals("item")) list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                        else if (list.getOnItemLongClickListener() != null)
                            list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
                        break;
                    }
                    case "back": host.back(); break;
                    case "wait": host.idleFor(Long.parseLong(w[1])); host.passTime(Long.parseLong(w[1])); break;
                    default: System.out.println("unknown command"); continue;
                }
                host.idleFor(700);
            } catch (RuntimeException | AssertionError e) {
                System.out.println("! " + e);
            }
            System.out.println(host.screen());
        }
    }
}
