package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.cyriro.android.widget.BorderedCardView;

import java.util.HashMap;

/**
 * Mutable event builder. Its fields are typed Object and are cast in build(), so a value of the
 * wrong type surfaces there as ClassCastException.
 */
public final class MetadataEventBuilder implements ViewBinding {

    public Object transportName;
    public Object encodedPayload;
    public Object eventMillis;
    public Object uptimeMillis;
    public Object autoMetadata;
    public Object code;
    public Object productId;
    public Object pseudoId;
    public Object experimentIdsClear;
    public Object experimentIdsEncrypted;

    public MetadataEventBuilder() {
    }

    /**
     * autoMetadata must already hold a HashMap, or this throws IllegalStateException. A repeated
     * key replaces the earlier value.
     */
    public final void putMetadata(String key, String value) {
        HashMap<String, String> map = (HashMap<String, String>) this.autoMetadata;
        if (map != null) {
            map.put(key, value);
            return;
        }
        throw new IllegalStateException("Property \"autoMetadata\" has not been set");
    }

    /**
     * Requires five fields: transportName, encodedPayload, eventMillis, uptimeMillis and
     * autoMetadata. Without eventMillis and autoMetadata, for example, the message reads "Missing
     * required properties: eventMillis autoMetadata". code, productId, pseudoId and both
     * experiment id arrays may stay null.
     */
    public final Z5.h_2 build() {
        String str = "";
        if (this.transportName == null) {
            str = str + " transportName";
        }
        if (this.encodedPayload == null) {
            str = str + " encodedPayload";
        }
        if (this.eventMillis == null) {
            str = str + " eventMillis";
        }
        if (this.uptimeMillis == null) {
            str = str + " uptimeMillis";
        }
        if (this.autoMetadata == null) {
            str = str + " autoMetadata";
        }
        if (str.isEmpty()) {
            return new Z5.h_2((String) this.transportName, (Integer) this.code, (Z5.l) this.encodedPayload, (Long) this.eventMillis, (Long) this.uptimeMillis, (HashMap) this.autoMetadata, (Integer) this.productId, (String) this.pseudoId, (byte[]) this.experimentIdsClear, (byte[]) this.experimentIdsEncrypted);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    @Override
    public View getRoot() {
        return (BorderedCardView) transportName;
    }
}
