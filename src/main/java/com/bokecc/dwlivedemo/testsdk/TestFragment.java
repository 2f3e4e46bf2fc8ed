/*
 * Lists the SDK tests and opens the one that is tapped. initView fills datas, hands that same list
 * to MyAdapter and registers this fragment as the click listener. onItemClick reads the tapped
 * entry from datas and calls the matching replace method on the host TestActivity saved in
 * onAttach.
 */
package com.bokecc.dwlivedemo.testsdk;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bokecc.dwlivedemo.R;

import java.util.ArrayList;
import java.util.List;

public class TestFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Set in onAttach by a cast, so this fragment can only be hosted by TestActivity; any other
     * host throws ClassCastException.
     */
    private TestActivity testActivity;

    private ListView list_test;
    private MyAdapter adapter;



    private List<ItemData> datas = new ArrayList<>();

    private void initDatas() {
        // The fragment instance survives while its view is rebuilt on return from the back stack,
        // so clearing here keeps the three entries from being added twice.
        datas.clear();
        datas.add(new ItemData(TestType.TipsView, "Test TipsView"));
        datas.add(new ItemData(TestType.DataEngine, "Test DataEngine"));
        datas.add(new ItemData(TestType.DocEngine, "Test DocEngine"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter shows datas in order, so the list position indexes the same entry here.
        ItemData itemData = datas.get(position);
        switch (itemData.testType){
            case TipsView:{
                testActivity.replaceTipsView();
            }break;
            case DataEngine:{
                testActivity.replaceDataEngine();
            }break;
            case DocEngine:{
                testActivity.replaceDocEngine();
            }break;

        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        testActivity = (TestActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        initDatas();
        list_test = (ListView) view.findViewById(R.id.list_test);
        adapter = new MyAdapter(getContext(),datas);
        list_test.setAdapter(adapter);
        list_test.setOnItemClickListener(this);
    }

    enum TestType{
        TipsView,
        DataEngine,
        DocEngine
    }

    /**
     * Pairs a test type, which selects the action, with the text shown in its row.
     */
    private static class ItemData{
        public TestType testType;
        public String desc;

        public ItemData(TestType testType, String desc) {
            this.testType = testType;
            this.desc = desc;
        }
    }

    private static class MyAdapter extends BaseAdapter{

        private List<ItemData> datas;
        private Context context;
        private final LayoutInflater mInflater;


        public MyAdapter(Context context,List<ItemData> datas){
            this.datas = datas;
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list yields an empty list view instead of an exception.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas == null ? null :datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the enum position as the row id; for example, DataEngine gives 1.
            return datas.get(position).testType.ordinal();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a
            // row is first inflated.
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.item_list_item, parent, false);
                holder = new ViewHolder();

                holder.textView = (TextView) convertView.findViewById(R.id.item_text);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            ItemData itemData = datas.get(position);

            holder.textView.setText(itemData.desc);

            return convertView;
        }

        private static class ViewHolder{
            TextView textView;
        }
    }
}
