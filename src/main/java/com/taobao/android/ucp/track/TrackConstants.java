package com.taobao.android.ucp.track;

public class TrackConstants {

    /**
     * Changing a step string changes any data already recorded or compared under that name.
     */
    public interface Step {
        // ----------- Banner 模式 ------------------------
        String Request = "Request"; // 请求云控
        String PageCheck = "PageCheck"; // 支持预览 or 前后台可见性判断
        String MatchTask = "MatchTask"; // 根据 page、pageName 匹配任务
        String MatchCandidates = "MatchCandidates"; // 根据任务匹配 candidate，candidate 为 event
        String RequestFinished = "RequestFinished";

        // -------------- BHR 任务 ---------------------
        String ParamCheck = "ParamCheck"; // 参数校验
        String WaitPOP = "WaitPOP"; // 等待 POP 层级弹卡
        String POPCalled = "POPCalled"; // 弹卡完成
        String SchemeCallback = "SchemeCallback";
        String SceneCallback = "SceneCallback";
        String Run = "Run";
        String RunFinished = "RunFinished";

        // ------------ rerank 模式 ------------------
        String Runnable = "Runnable";
        String FindSolution = "FindSolution";
    }


    /**
     * The string values, not the constant names, are what end up as an entry's group. For example,
     * UcpPopLayerAction is recorded as "UCP_POP".
     */
    public interface Group {
        // banner 模式 & rerank 模式
        String UcpPopLayerAction = "UCP_POP";
        String RequestAndCallbackAction = "UCP_RCA";
        String CallbackAction = "UCP_CA";
        // BHR
        String BHR = "BHR";
        // UCP
        String UCP = "UCP";

        // alg
        String ALG = "alg";

    }

}
