/*
 * Reads and writes pregnancy checkup rows in the PregnancyCheckupDetail table through the raw-SQL
 * helpers inherited from BaseDao. select(String) maps each row to a PregnancyReportVo, and the two
 * PregnancyTest queries reshape those into PregnancyTestVo objects that each carry eight titled
 * items with units. insertPregnancyTest goes the other way: it matches items by the same title
 * strings and hands the result to update, which also clears the isUpload flag. updateUploadFlag
 * sets that flag again for one row, so a row moves between 0 and 1 with each edit and upload.
 * Every statement is built by joining the column constants and the values into one SQL string.
 */
package com.garsatec.boma.dao.imp;

import android.content.Context;
import android.database.Cursor;

import com.garsatec.boma.dao.BaseDao;
import com.garsatec.boma.model.vo.PregnancyReportVo;
import com.garsatec.boma.model.vo.PregnancyTestItemVo;
import com.garsatec.boma.model.vo.PregnancyTestVo;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.kit.box.NumberKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PregnancyTestDao extends BaseDao {


    /**
     * Every query string below is built from this table name and the column constants, so a rename
     * only needs the constant changed.
     */
    public final static String TABLE_NAME= "PregnancyCheckupDetail";

    public final static String TB_ID= "id";
    public final static String TB_HEIGHT= "height";
    public final static String TB_WEIGHT= "weight";
    public final static String TB_BLOOD_PRESSURE_HIGH= "blood_pressure_high";
    public final static String TB_BLOOD_PRESSURE_LOW= "blood_pressure_low";
    public final static String TB_FUNDAL_HEIGHT= "fundal_height";
    public final static String TB_ABDOMINAL_GIRTH= "abdominal_girth";
    public final static String TB_HEMOGLOBIN= "hemoglobin";
    public final static String TB_URINE_ROUTINES= "urine_routines";
    public final static String TB_BLOOD_GLUCOSE= "blood_glucose";
    public final static String TB_PREGNANCY_REPORT_DATE = "pregnancy_report_date";
    public final static String TB_INFO_INTEGRITY = "info_integrity";
    public final static String TB_PREGNANCY_REPORT_CONTENT = "pregnancy_reports_content";
    public final static String TB_IS_UPLOAD = "isUpload";


    /**
     * The select methods add their WHERE clause straight after this text, so it must not end in a
     * clause of its own; SELECT_ALL is the same string.
     */
    public final static String SELECT_ALL_FROM_TABLE = "select * from " + TABLE_NAME;
    public final static String SELECT_ALL = SELECT_ALL_FROM_TABLE;
    public final static String INSERT_TABLE = "insert into " + TABLE_NAME +"";
    public final static String UPDATE_TABLE = "update " + TABLE_NAME;
    public final static String DELETE_TABLE = "delete from "+TABLE_NAME;
    public final static String UPDATE_ALL = "update " + TABLE_NAME+"set" ;


    public PregnancyTestDao(Context context) {
        super(context);
    }

    /**
     * Returns every row, uploaded or not, mapped through select(String).
     */
    public List<PregnancyReportVo> select(){
        String sql = SELECT_ALL_FROM_TABLE;
        return select(sql);
    }

    public List<PregnancyReportVo> selectAllNotNullNotUpload(){
        // A row qualifies only when isUpload is exactly 0 and its stored report date is above 0,
        // so a row whose date is still 0 is left out even though it was never uploaded. Since
        // update always resets isUpload to 0, any edited row shows up here again.
        String sql = SELECT_ALL_FROM_TABLE+ " where "+ TB_IS_UPLOAD+"=0 and "+ TB_PREGNANCY_REPORT_DATE+">0";
        return select(sql);
    }

    @Override
    public List<PregnancyReportVo> select(String sql) {
        List<PregnancyReportVo> list = new ArrayList<PregnancyReportVo>();
        Cursor cursor = baseSelect(sql);
        // When baseSelect gives no cursor, neither close call is reached and an empty list comes
        // back.
        if (cursor!=null){
            try {
                while (cursor!=null&&cursor.getCount()>0&&cursor.moveToNext()){
                    // Columns are looked up by name, so their order in the table does not matter.
                    long time = cursor.getLong(cursor.getColumnIndex(TB_PREGNANCY_REPORT_DATE));
                    PregnancyReportVo tempVo = new PregnancyReportVo();
                    tempVo.setId(cursor.getLong(cursor.getColumnIndex(TB_ID)));
                    tempVo.setHeight(cursor.getInt(cursor.getColumnIndex(TB_HEIGHT)));
                    tempVo.setWeight(cursor.getInt(cursor.getColumnIndex(TB_WEIGHT)));
                    tempVo.setBloodPressureHigh(cursor.getInt(cursor.getColumnIndex(TB_BLOOD_PRESSURE_HIGH)));
                    tempVo.setBloodPressureLow(cursor.getInt(cursor.getColumnIndex(TB_BLOOD_PRESSURE_LOW)));
                    tempVo.setFundalHeight(cursor.getInt(cursor.getColumnIndex(TB_FUNDAL_HEIGHT)));
                    tempVo.setAbdominalGirth(cursor.getInt(cursor.getColumnIndex(TB_ABDOMINAL_GIRTH)));
                    tempVo.setHemoglobin(cursor.getInt(cursor.getColumnIndex(TB_HEMOGLOBIN)));
                    // Only a stored value equal to COMMON_INT_BOOL_TRUE_FLAG reads as true; any
                    // other number reads as false.
                    tempVo.setUrineRoutines(cursor.getInt(cursor.getColumnIndex(TB_URINE_ROUTINES)) == COMMON_INT_BOOL_TRUE_FLAG);
                    tempVo.setBloodGlucose(cursor.getInt(cursor.getColumnIndex(TB_BLOOD_GLUCOSE)));
                    tempVo.setPregnancyReportDate(time);
                    tempVo.setInfoIntegrity(cursor.getFloat(cursor.getColumnIndex(TB_INFO_INTEGRITY)));
                    tempVo.setPregnancyReportsContent(cursor.getString(cursor.getColumnIndex(TB_PREGNANCY_REPORT_CONTENT)));
                    list.add(tempVo);
                }
            }catch (Exception e){
                // On any exception the rows mapped so far are returned. The finally block still
                // runs, so the cursor and the DAO are closed on this path too.
                return list;
            }finally {
                if (cursor!=null) {
                    cursor.close();
                }
                // The inherited close() runs after every read that obtained a cursor.
                close();
            }
        }
        return list;
    }

    /**
     * Builds one PregnancyTestVo per row that has not been uploaded. vo is read only for its id,
     * which every result gets as pregnancyId; with no matching rows vo is never touched, otherwise
     * it must be non-null. The row id is stored as timesOfWeek, and insertPregnancyTest uses that
     * value to find the same row again.
     */
    public List<PregnancyTestVo> selectNotUploadPregnancyTest(PregnancyVo vo) {
        List<PregnancyTestVo> testList =new ArrayList<PregnancyTestVo>();
        List<PregnancyReportVo> rList = selectAllNotNullNotUpload();
        if (rList!=null){
            for (int i=0;i<rList.size();i++){
                PregnancyTestVo testVo = new PregnancyTestVo();
                PregnancyReportVo reportVo = rList.get(i);
                testVo.setPregnancyId(vo.getId());
                testVo.setTimesOfWeek(reportVo.getId());
                testVo.setInfoCompletePercent(reportVo.getInfoIntegrity());
                // The stored report date is taken as epoch milliseconds; for example, a stored
                // 86400000 becomes a Date one day after the epoch.
                testVo.setTestDate(new Date(reportVo.getPregnancyReportDate()));
                List<PregnancyTestItemVo> list = new ArrayList<PregnancyTestItemVo>();
                PregnancyTestItemVo itemVo1 = new PregnancyTestItemVo();
                PregnancyTestItemVo itemVo2 = new PregnancyTestItemVo();
                PregnancyTestItemVo itemVo3 = new PregnancyTestItemVo();
                PregnancyTestItemVo itemVo4 = new PregnancyTestItemVo();
                PregnancyTestItemVo itemVo5 = new PregnancyTestItemVo();
                PregnancyTestItemVo itemVo6 = new PregnancyTestItemVo();
                PregnancyTestItemVo itemVo7 = new PregnancyTestItemVo();
                PregnancyTestItemVo itemVo8 = new PregnancyTestItemVo();
                // insertPregnancyTest matches on these exact titles, so a title changed here
                // without changing it there breaks the round trip.
                itemVo1.setTitle("AbdominalGirth");
                itemVo2.setTitle("BloodPressureHigh");
                itemVo3.setTitle("BloodPressureLow");
                itemVo4.setTitle("FUH");
                itemVo5.setTitle("Weight");
                itemVo6.setTitle("HGB");
                itemVo7.setTitle("UrineRoutine");
                itemVo8.setTitle("BloodGlucose");
                itemVo1.setValue(""+reportVo.getAbdominalGirth());
                itemVo2.setValue(""+reportVo.getBloodPressureHigh());
                itemVo3.setValue(""+reportVo.getBloodPressureLow());
                itemVo4.setValue(""+reportVo.getFundalHeight());
                itemVo5.setValue(""+reportVo.getWeight());
                itemVo6.setValue(""+reportVo.getHemoglobin());
                // The urine result is sent as the text 1 or 0, which insertPregnancyTest turns
                // back into a boolean by testing for non-zero.
                itemVo7.setValue(""+(reportVo.isUrineRoutines()?1:0));
                itemVo8.setValue(""+reportVo.getBloodGlucose());
                itemVo1.setUnit("cm");
                itemVo2.setUnit("mmHg");
                itemVo3.setUnit("mmHg");
                itemVo4.setUnit("cm");
                itemVo5.setUnit("kg");
                itemVo6.setUnit("g/L");
                itemVo7.setUnit("");
                itemVo8.setUnit("mmol/L");
                // Every item is marked required except blood glucose.
                itemVo1.setRequire(true);
                itemVo2.setRequire(true);
                itemVo3.setRequire(true);
                itemVo4.setRequire(true);
                itemVo5.setRequire(true);
                itemVo6.setRequire(true);
                itemVo7.setRequire(true);
                itemVo8.setRequire(false);
                // Items are added in a fixed order; height and the report content are not among
                // them.
                list.add(itemVo1);
                list.add(itemVo2);
                list.add(itemVo3);
                list.add(itemVo4);
                list.add(itemVo5);
                list.add(itemVo6);
                list.add(itemVo7);
                list.add(itemVo8);
                testVo.setList(list);
                testList.add(testVo);
            }
            return testList;
        }
        return testList;
    }

    /**
     * Does the same mapping as selectNotUploadPregnancyTest, but over every row regardless of its
     * upload flag or date. A row with date 0 gives a Date at the epoch.
     */
    public List<PregnancyTestVo> selectAllPregnancyTest(PregnancyVo vo) {
        List<PregnancyTestVo> testList =new ArrayList<PregnancyTestVo>();
        List<PregnancyReportVo> rList = select();
        if (rList!=null){
            for (int i=0;i<rList.size();i++){
                PregnancyTestVo testVo = new PregnancyTestVo();
                PregnancyReportVo reportVo = rList.get(i);
                testVo.setPregnancyId(vo.getId());
                testVo.setTimesOfWeek(reportVo.getId());
                testVo.setInfoCompletePercent(reportVo.getInfoIntegrity());
                testVo.setTestDate(new Date(reportVo.getPregnancyReportDate()));
                List<PregnancyTestItemVo> list = new ArrayList<PregnancyTestItemVo>();
                PregnancyTestItemVo itemVo1 = new PregnancyTestItemVo();
                PregnancyTestItemVo itemVo2 = new PregnancyTestItemVo();
                PregnancyTestItemVo itemVo3 = new PregnancyTestItemVo();
                PregnancyTestItemVo itemVo4 = new PregnancyTestItemVo();
                PregnancyTestItemVo itemVo5 = new PregnancyTestItemVo();
                PregnancyTestItemVo itemVo6 = new PregnancyTestItemVo();
                PregnancyTestItemVo itemVo7 = new PregnancyTestItemVo();
                PregnancyTestItemVo itemVo8 = new PregnancyTestItemVo();
                itemVo1.setTitle("AbdominalGirth");
                itemVo2.setTitle("BloodPressureHigh");
                itemVo3.setTitle("BloodPressureLow");
                itemVo4.setTitle("FUH");
                itemVo5.setTitle("Weight");
                itemVo6.setTitle("HGB");
                itemVo7.setTitle("UrineRoutine");
                itemVo8.setTitle("BloodGlucose");
                itemVo1.setValue(""+reportVo.getAbdominalGirth());
                itemVo2.setValue(""+reportVo.getBloodPressureHigh());
                itemVo3.setValue(""+reportVo.getBloodPressureLow());
                itemVo4.setValue(""+reportVo.getFundalHeight());
                itemVo5.setValue(""+reportVo.getWeight());
                itemVo6.setValue(""+reportVo.getHemoglobin());
                itemVo7.setValue(""+(reportVo.isUrineRoutines()?1:0));
                itemVo8.setValue(""+reportVo.getBloodGlucose());
                itemVo1.setUnit("cm");
                itemVo2.setUnit("mmHg");
                itemVo3.setUnit("mmHg");
                itemVo4.setUnit("cm");
                itemVo5.setUnit("kg");
                itemVo6.setUnit("g/L");
                itemVo7.setUnit("");
                itemVo8.setUnit("mmol/L");
                itemVo1.setRequire(true);
                itemVo2.setRequire(true);
                itemVo3.setRequire(true);
                itemVo4.setRequire(true);
                itemVo5.setRequire(true);
                itemVo6.setRequire(true);
                itemVo7.setRequire(true);
                itemVo8.setRequire(false);
                list.add(itemVo1);
                list.add(itemVo2);
                list.add(itemVo3);
                list.add(itemVo4);
                list.add(itemVo5);
                list.add(itemVo6);
                list.add(itemVo7);
                list.add(itemVo8);
                testVo.setList(list);
                testList.add(testVo);
            }
            return testList;
        }
        return testList;
    }

    @Override
    public void insert(String sql) {
        baseInsert(sql);
    }

    /**
     * blood_glucose, pregnancy_reports_content, id and isUpload are not in the column list, so
     * those columns get whatever the table gives a new row. The report date is wrapped in quotes,
     * so 86400000 is written as '86400000'.
     */
    public void insert(PregnancyReportVo reportVo) {
        // Values are joined straight into the SQL text in the order of the column list.
        String sql = INSERT_TABLE+"("+TB_HEIGHT+","+TB_WEIGHT+","+TB_BLOOD_PRESSURE_HIGH+","+TB_BLOOD_PRESSURE_LOW+","
                +TB_FUNDAL_HEIGHT+","+TB_ABDOMINAL_GIRTH+","+TB_HEMOGLOBIN+","+TB_URINE_ROUTINES+","
                +TB_PREGNANCY_REPORT_DATE+","+TB_INFO_INTEGRITY+") values ("+ reportVo.getHeight() +","+ reportVo.getWeight() +","+ reportVo.getBloodPressureHigh() +","
                +reportVo.getBloodPressureLow() +","+ reportVo.getFundalHeight() +","+ reportVo.getAbdominalGirth() +","
                +reportVo.getHemoglobin() +","+(reportVo.isUrineRoutines()?COMMON_INT_BOOL_TRUE_FLAG:COMMON_INT_BOOL_FALSE_FLAG) +","+"'"+ reportVo.getPregnancyReportDate()+"'"+","+reportVo.getInfoIntegrity()
                +")";
        // Goes through the overridable insert(String) instead of calling baseInsert directly.
        insert(sql);
    }

    // Writes the test's item values into the existing row whose id is the test's timesOfWeek.
    public void insertPregnancyTest(PregnancyTestVo vo) {
        // A fresh report object is filled only from what the test carries. Fields with no matching
        // item keep the new object's defaults, and update then writes all of them over the row.
        PregnancyReportVo reportVo = new PregnancyReportVo();
        if (vo!=null){
            reportVo.setId(vo.getTimesOfWeek());
            reportVo.setInfoIntegrity(vo.getInfoCompletePercent());
            // getTestDate() is used without a check, so a test with no date throws here.
            reportVo.setPregnancyReportDate(vo.getTestDate().getTime());
            if (vo.getList()!=null){
                for (int i=0;i<vo.getList().size();i++){
                    PregnancyTestItemVo tempVo = vo.getList().get(i);
                    // Titles are compared exactly and case-sensitively. An unknown title is
                    // skipped, and a repeated title leaves the value from its last occurrence.
                    // Each value is parsed with 0 passed as the fallback argument.
                    if (tempVo.getTitle().equals("AbdominalGirth")){
                        reportVo.setAbdominalGirth(NumberKit.praseStringToInteger(tempVo.getValue(),0));
                    }
                    if (tempVo.getTitle().equals("BloodPressureHigh")){
                        reportVo.setBloodPressureHigh(NumberKit.praseStringToInteger(tempVo.getValue(),0));
                    }
                    if (tempVo.getTitle().equals("BloodPressureLow")){
                        reportVo.setBloodPressureLow(NumberKit.praseStringToInteger(tempVo.getValue(),0));
                    }
                    if (tempVo.getTitle().equals("FUH")){
                        reportVo.setFundalHeight(NumberKit.praseStringToInteger(tempVo.getValue(),0));
                    }
                    if (tempVo.getTitle().equals("Weight")){
                        // Weight is the one value parsed as a float; the other numbers are parsed
                        // as integers.
                        reportVo.setWeight(NumberKit.praseStringToFloat(tempVo.getValue(),0));
                    }
                    if (tempVo.getTitle().equals("HGB")){
                        reportVo.setHemoglobin(NumberKit.praseStringToInteger(tempVo.getValue(),0));
                    }
                    if (tempVo.getTitle().equals("UrineRoutine")){
                        // Any value that parses to non-zero counts as true; for example, "1" gives
                        // true and "0" gives false.
                        reportVo.setUrineRoutines(NumberKit.praseStringToInteger(tempVo.getValue(),0)!=0);
                    }
                    if (tempVo.getTitle().equals("BloodGlucose")){
                        reportVo.setBloodGlucose(NumberKit.praseStringToInteger(tempVo.getValue(),0));
                    }
                }
                // The row is written only when the item list is non-null; a test with a null list
                // changes nothing.
                update(reportVo);
            }
        }
    }

    @Override
    public void update(String sql) {
        baseUpdate(sql);
    }

    /**
     * Overwrites every measured column of the row whose id matches, and always sets isUpload back
     * to 0 so the edited row is offered for upload again. pregnancy_reports_content keeps its old
     * value. For id 7 the statement ends with "where id = 7"; if no row has that id, nothing
     * changes.
     */
    public void update(PregnancyReportVo reportVo) {
        String sql = UPDATE_TABLE+" set "+TB_HEIGHT+"="+ reportVo.getHeight()
                +","+TB_WEIGHT+"="+ reportVo.getWeight()
                +","+TB_BLOOD_PRESSURE_HIGH+"="+ reportVo.getBloodPressureHigh()
                +","+TB_BLOOD_PRESSURE_LOW+"="+ reportVo.getBloodPressureLow()
                +","+TB_FUNDAL_HEIGHT+"="+reportVo.getFundalHeight()
                +","+TB_ABDOMINAL_GIRTH+"="+reportVo.getAbdominalGirth()
                +","+TB_HEMOGLOBIN+"="+reportVo.getHemoglobin()
                +","+TB_URINE_ROUTINES+"="+(reportVo.isUrineRoutines()?COMMON_INT_BOOL_TRUE_FLAG:COMMON_INT_BOOL_FALSE_FLAG)
                +","+TB_BLOOD_GLUCOSE+"="+reportVo.getBloodGlucose()
                +","+TB_PREGNANCY_REPORT_DATE+"="+"'"+ reportVo.getPregnancyReportDate()+"'"
                +","+TB_INFO_INTEGRITY+"="+ reportVo.getInfoIntegrity()
                +","+TB_IS_UPLOAD+"="+COMMON_INT_BOOL_FALSE_FLAG
                +" where " +
                TB_ID +" = "+ reportVo.getId();
        update(sql);
    }

    /**
     * Marks one row as sent by setting isUpload to 1. That drops it from selectAllNotNullNotUpload
     * until update resets the flag.
     */
    public void updateUploadFlag(int timesId) {
        String sql = UPDATE_TABLE+" set "+TB_IS_UPLOAD+"=1"+" where " +
                TB_ID +" = "+timesId;
        update(sql);
    }

    @Override
    public void delete(String sql) {
        baseDelete(sql);
    }

    /**
     * Removes every row in the table, whether uploaded or not.
     */
    public void deleteAll(){
        delete(DELETE_TABLE);
    }

}
