/*
 * Describes one tracked event: an id, the time it was created and an optional list of key/value
 * ActionData entries. toString serialises it as JSON.
 */
package com.zendarel.uem.statistics.event.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Action {
    private String actionId = "";
    private long actionTime;

    private List values;

    public Action(String actionId) {
        this.actionId = actionId;
        // The time is taken when the event is constructed, not when it is saved.
        this.actionTime = System.currentTimeMillis();
    }

    public void addActionData(ActionData data) {
        if (this.values == null) {
            // The list is created on the first addActionData call, so an event without data keeps
            // values null.
            this.values = new ArrayList();
        }
        this.values.add(data);
    }

    @Override
    public String toString() {
        String json = "";
        try {
            JSONObject object = new JSONObject();
            object.put("EID", this.actionId);
            object.put("ETM", this.actionTime);

            // TDT is written only when at least one entry exists. For example, id "buy" with one
            // entry gives {"EID":"buy","ETM":…,"TDT":[{"EK":…,"EV":…}]}.
            if (this.values != null && this.values.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < this.values.size(); i++) {
                    JSONObject with = new JSONObject();
                    ActionData data = (ActionData) this.values.get(i);
                    with.put("EK", data.actionKey);
                    with.put("EV", data.actionValue);
                    array.put(with);
                }

                object.put("TDT", array);
            }
            json = object.toString();
        } catch (Exception e) {
        }
        // Stays "" if serialisation throws.
        return json;
    }
}
