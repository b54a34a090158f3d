/*
 * Translates key codes through a table read once from an app asset. The constructor keeps the
 * KeyCharacterMap for callers and fills keyMap from a text file of integer pairs. translateKey
 * then looks codes up in that map. A code with no entry comes back as 0.
 */
package com.renlano.LANmote;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.KeyCharacterMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

public final class KeyMapper
{
    public KeyCharacterMap keyCharacterMap;
    /**
     * Maps each source code to its target code; the first entry seen for a code wins.
     */
    HashMap<Integer, Integer> keyMap = new HashMap<Integer, Integer>();

    public KeyMapper(KeyCharacterMap keyCharacterMap, Context context)
    {
        this.keyCharacterMap = keyCharacterMap;
        loadMappings(context);
    }

    private boolean loadMappings(Context context)
    {
        // Reports whether the asset could be opened and read; the constructor ignores the result.
        boolean loaded = true;
        try
        {
            AssetManager assets = context.getAssets();
            InputStream input = assets.open("keyfiles/directmap.txt");
            Scanner scanner = new Scanner(input);
            while (scanner.hasNextLine())
            {
                String line = scanner.nextLine();
                String[] parts = line.split(" ");
                // Each line must hold two integers split by one space, e.g. "5 7" maps 5 to 7; any
                // other line throws an unchecked exception that the IOException handler does not
                // catch.
                int key = Integer.valueOf(parts[0]).intValue();
                int value = Integer.valueOf(parts[1]).intValue();
                // A repeated code keeps its first value, and the later line is only logged.
                if (!this.keyMap.containsKey(key))
                {
                    this.keyMap.put(key, value);
                    continue;
                }
                Log.i("AMP", "duplicate " + String.valueOf(key) + " " + value);
            }
            // Closes the asset stream too.
            scanner.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            loaded = false;
        }
        return loaded;
    }

    public final int translateKey(int keyCode)
    {
        // For a code with no entry, get returns null and unboxing it throws NullPointerException,
        // which is caught here, so the method returns 0.
        int mapped = 0;
        try
        {
            mapped = this.keyMap.get(keyCode);
            return mapped;
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
            Log.i("AMP", "nullpointer " + String.valueOf(keyCode));
        }
        return mapped;
    }
}
