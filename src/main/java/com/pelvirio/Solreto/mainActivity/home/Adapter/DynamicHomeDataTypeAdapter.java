/*
 * Reads a JSON object into NVKDynamicHomeData with Gson's streaming reader, filling its slider and
 * rows lists. Each element of either array is parsed by a single RowDataAdapter created per call.
 * Names other than those two are skipped, and a key whose value is null leaves its setter
 * uncalled.
 */
package com.pelvirio.Solreto.mainActivity.home.Adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.pelvirio.Solreto.data.model.Entities.NVKDynamicHomeData;
import com.pelvirio.Solreto.data.model.Entities.NVKRowData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DynamicHomeDataTypeAdapter extends TypeAdapter<NVKDynamicHomeData>
{
    @Override
    public void write ( JsonWriter writer , NVKDynamicHomeData value ) {}

    @Override
    public NVKDynamicHomeData read ( JsonReader in ) throws IOException {
        in.beginObject();
        NVKDynamicHomeData dataObject = new NVKDynamicHomeData();
        // Reused for every element of both arrays; each read consumes exactly one element, so the
        // hasNext loops advance.
        RowDataAdapter rowDataAdapter = new RowDataAdapter();

        // Names other than "slider" and "rows" have their values skipped, so the reader moves on
        // to the next name.
        while (in.hasNext()){
            String name = in.nextName();

            switch (name){
                case "slider":
                    // A null value is consumed before continuing, so the next name read starts
                    // after the null token.
                    if ( in.peek() == JsonToken.NULL ) { in.nextNull(); continue; }
                    in.beginArray();
                    List<NVKRowData> sliderList = new ArrayList<>();
                    while ( in.hasNext() ){
                        sliderList.add(rowDataAdapter.read(in));
                    }
                    in.endArray();
                    // An empty array still sets an empty list, unlike a null value, which sets
                    // nothing. If "slider" appears twice, the later list replaces the earlier one.
                    dataObject.setSlider(sliderList);
                    break;

                case "rows":
                    if ( in.peek() == JsonToken.NULL ) { in.nextNull(); continue; }
                    in.beginArray();
                    List<NVKRowData> rowsList = new ArrayList<>();
                    while ( in.hasNext() ){
                        rowsList.add(rowDataAdapter.read(in));
                    }
                    in.endArray();
                    dataObject.setRows(rowsList);
                    break;

                default:
                    in.skipValue();
                    break;
            }
        }
        // Reached once hasNext reports no more names, closing the object opened at the start.
        in.endObject();
        return dataObject;
    }
}
