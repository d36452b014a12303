/*
 * Holds the string keys, flag fragments and small numeric codes shared by the behavior-tracking
 * code. Nested interfaces and static classes serve only as namespaces. Top-level fields are
 * payload keys for session, action, business args, expose and scroll data. The nested groups cover
 * table config, storage paths, database settings, collection sources, monitoring labels, upload
 * names, task, sensor and model keys, and library-loading codes. Only Path is built at class load,
 * by joining segments with the platform file separator.
 */
package com.taobao.android.behavix.utils;

import java.io.File;

public class BehaviXConstant {

    public static final String BEHAVIX = "BehaviX";

    public static final String module = "behavix_track";

    public static final String SOURCE = "source";
    public static final String SESSION_ID = "sessionId";

    public static final String PERIOD_SESSION = "periodSession";
    /**
     * These two keys differ only by the Id suffix, so use the exact one the reader of the payload
     * expects.
     */
    public static final String PERIOD_SESSIONID = "periodSessionId";

    public static final String USER_ID = "userId";

    public static final String EXTRA_ARG = "extraArg";

    public static final String PV_SEQ_ID = "pvSeqId";

    /**
     * These three keys are snake_case, unlike the camelCase keys around them, and readers must
     * match the values exactly.
     */
    public static final String PV_FIRST_EXPOSE = "pv_first_expose";

    public static final String PV_REQUESTED = "pv_requested";

    public static final String REQUEST_FIRST_EXPOSE = "request_first_expose";

    public static final String SEQ_ID = "seqId";

    public static final String CREATE_TIME = "createTime";

    public static final String UPDATE_TIME = "updateTime";

    public static final String DESTROY = "destroy";

    public static final String BIZ_ARGS = "bizArgs";

    public static final String BIZ_ARG_KVS = "bizArgKVS";

    /**
     * Ten numbered business-argument slots, bizArg1 through bizArg10, kept alongside the aggregate
     * BIZ_ARGS and BIZ_ARG_KVS keys.
     */
    public static final String BIZARG_1 = "bizArg1";
    public static final String BIZARG_2 = "bizArg2";
    public static final String BIZARG_3 = "bizArg3";
    public static final String BIZARG_4 = "bizArg4";
    public static final String BIZARG_5 = "bizArg5";
    public static final String BIZARG_6 = "bizArg6";
    public static final String BIZARG_7 = "bizArg7";
    public static final String BIZARG_8 = "bizArg8";
    public static final String BIZARG_9 = "bizArg9";
    public static final String BIZARG_10 = "bizArg10";

    public static final String ACTION_TYPE = "actionType";

    public static final String ACTION_NAME = "actionName";

    public static final String ACTION_DURATION = "actionDuration";

    public static final String ACTION_ARGS = "actionArgs";

    public static final String ACTION_ARGS_JSON = "actionArgsJson";

    public static final String SCENE = "scene";
    public static final String BIZ_ID = "bizId";

    public static final String RESERVE1 = "reserve1";
    public static final String RESERVE2 = "reserve2";

    public static final String IS_FIRST_ENTER = "isFirstEnter";

    public static final String VISIT_COUNT = "visitCount";

    public static final String VISIT_GAP = "lastVisitGap";

    // triggerAction统一的
    public static final String TRIGGER_ACTION = "triggerAction";

    public static final String TRIGGER_SEQID = "triggerSeqId";

    public static final String TRIGGER_TIME = "triggerTime";

    // 标识结构化数据
    public static final String BX_ACTION_DATA_TYPE_NODE = "node";

    public static final String BX_ACTION_DATA_TYPE_EDGE = "edge";

    /**
     * new_edge is a tag distinct from edge, so a comparison against BX_ACTION_DATA_TYPE_EDGE does
     * not match it.
     */
    public static final String BX_ACTION_DATA_TYPE_NEW_EDGE = "new_edge";


    /**
     * Expose keys cover the start and end times, the start and end offsets on both axes, and the
     * item position.
     */
    public static final String EXPOSE_EXPOSESERIES = "exposeSeries";
    public static final String EXPOSE_START_TIME = "exposeStartTime";
    public static final String EXPOSE_END_TIME = "exposeEndTime";
    public static final String EXPOSE_START_OFFSET_X = "exposeStartOffsetX";
    public static final String EXPOSE_START_OFFSET_Y = "exposeStartOffsetY";
    public static final String EXPOSE_END_OFFSET_X = "exposeEndOffsetX";
    public static final String EXPOSE_END_OFFSET_Y = "exposeEndOffsetY";
    public static final String EXPOSE_POSITION_X = "exposePositionX" ;
    public static final String EXPOSE_POSITION_Y = "exposePositionY" ;

    public static final String SCROLL_START_TIME = "scrollStartTime";
    public static final String SCROLL_END_TIME = "scrollEndTime";
    public static final String SCROLL_START_OFFSET_X = "scrollStartOffsetX";
    public static final String SCROLL_END_OFFSET_X = "scrollEndOffsetX";
    public static final String SCROLL_START_OFFSET_Y = "scrollStartOffsetY";
    public static final String SCROLL_END_OFFSET_Y = "scrollEndOffsetY";
    public static final String SCROLL_DURATION = "scrollDuration";
    public static final String SCROLL_SPEED_X = "scrollSpeedX";
    public static final String SCROLL_SPEED_Y = "scrollSpeedY";
    public static final String SCROLL_DIRECTION_X = "scrollDirectionX";
    public static final String SCROLL_DIRECTION_Y = "scrollDirectionY";
    /**
     * This is the only snake_case key in the scroll group.
     */
    public static final String SCROLL_BATCH_TIME = "scroll_batch_time";

    /**
     * This is an int threshold, not a key; its value is 20.
     */
    public static final int  EXPOSE_MAX_ALARM = 20;


    /**
     * These are values rather than key names, covering three direction states.
     */
    public static final String DIRECTION_FORWARD = "forward";
    public static final String DIRECTION_NEGATIVE = "negative";
    public static final String DIRECTION_UNCHANGED = "unchanged";

    public static final String EXPOSE_DURATION = "exposeDuration";

    /**
     * The constant name says request id, but the emitted key is "pvid".
     */
    public static final String EXPOSE_REQUEST_ID = "pvid";

    public static final String FROM_SCENE = "fromScene";

    public static final String TO_SCENE = "toScene";

    public static final String EXPOSE_AREA = "exposeArea";

    /**
     * Unlike the plain keys above, this and the next three constants hold complete key=value
     * fragments.
     */
    public static final String BIZARGS_FROM_UTPLUGIN = "bizArgsFrom=UTPlugin";

    public static final String BIZARGS_FROM_UTLISTENER = "BXUtListener=true";

    public static final String BIZARGS_FROM_MAPTYPE = "bizArgsFrom=MapType";

    public static final String BEHAVIX_JS = "BehaviX_Source=JS";

    public static final String UT = "UT";


    // 配置表的一些key
    public interface TableConfig {
        /**
         * Interface fields are implicitly public static final, so the nested interfaces and static
         * classes expose constants the same way.
         */
        String TABLE_LIMIT = "limit";
        String TABLE_EXPIRE = "expire";
    }

    public interface Path {
        /**
         * With the "/" separator these become /DAI and /DAI/Database; both begin with a separator,
         * so appending them to a base directory string yields a subpath.
         */
        final String ROOT_PATH = File.separator + "DAI";
        final String DATABASE_PATH = ROOT_PATH + File.separator + "Database";
    }

    // 数据库相关
    public interface Database {
        String DB_NAME = "edge_compute.db";
        /**
         * DB_VERSION is the only int in this group; the other fields are strings.
         */
        final int DB_VERSION = 1;
        /**
         * These are two method types, followed by the two result keys naming the inserted id and
         * the affected row count.
         */
        final String METHOD_TYPE_COMMIT = "commit";
        final String METHOD_TYPE_UPDATE = "update";
        final String RESULT_KEY_INSERTEDID = "insertedId";
        final String RESULT_KEY_AFFECTEDROWS = "affectedRows";
        /**
         * A status key followed by its three possible values.
         */
        String CACHE_STATUS = "cache_status";
        String CACHE_SUCCESS = "success";
        String CACHE_FAILED = "failed";
        String CACHE_COUNTING = "counting";
    }

    public interface Collect {
        // 自动采集的source
        String SOURCE_BX = "bx";

        String SOURCE_UT = "ut";

        String UT_PAGE_STAY_TIME = "UT_PageStayTime";
    }

    public static class Monitor {
        public static final String EXCEPTION = "exception";
        public static final String FEATURE_TYPE_CRASH = "crash";
        public static final String WRITE_DATABASE_ERROR = "write_database_error";
        public static final String DATA_PROCESS_ERROR = "data_process_error";
    }

    public interface UTUpload {
        /**
         * BEHAVIX and MOBILE_INTELLIGENT have the same values that BHXOnlineCollector passes as
         * literals to commitEvent, so renaming them here does not reach that call.
         */
        String BEHAVIX = "BehaviX";

        String BEHAVI_DATA = "BehaviData";

        String BEHAVI_FEATURE_IPV = "BehaviFeatureIPV";

        String BEHAVI_ORIGIN_NODE = "BehaviOriginNode";

        String BEHAVI_ORIGIN_EDGE = "BehaviOriginEdge";

        String MOBILE_INTELLIGENT = "Mobile_Intelligent";
    }

    public static class Task {
        public static final String KEY_BASE_NODE = "baseNode";
        public static final String KEY_USER_ACTION_NODE = "userActionNode";
        public static final String CONDITION = "condition";
        public static final String TASK_CONFIG = "taskConfig";
        public static final String TASK_TYPE = "taskType";
        public static final String SOLUTION_NAME = "solutionName";
        public static final String IS_ALIAS = "isAlias";
        public static final String NAME = "name";
        /**
         * This value is snake_case, unlike the other task keys.
         */
        public static final String KEY_UT_TASK_PARAMS = "ut_task_params";
    }

    // 传感器平台的key
    public static class Sensor {
        public static final String ACCE = "acce";
        public static final String LOCATION = "location";
    }

    public static class Model {
        public static final String TRIGGER_TYPE = "triggerType";
        public static final String TRIGGER_FROM = "triggerFrom";
    }

    public static class BizArgs {
        public static final String SCENE_URL = "bxSceneUrl";
    }

    public static final String APP_TAOBAO = "taobao";

    public static final String APP_TAOBAO_PACKAGE = "com.taobao.taobao";

    public static class LoadSO {
        /**
         * There are two negative error codes and one positive success code, so any value below
         * zero means the load failed.
         */
        public static final int LOAD_ERROR_1 = -1;
        public static final int LOAD_ERROR_2 = -2;
        public static final int SO_LOADED = 1;
    }

    public static final String BEHAVIX_UT = "_BehaviX_UT";
}
