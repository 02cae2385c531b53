package clean_100;

/**
 * Coroutine 挂起或者开启状态管理
 */
public enum CoroutineState {
    /**
     * 已挂起
     */
    COROUTINE_SUSPENDED,
    /**
     * 结果待判定
     */
    UNDECIDED,
    /**
     * 已恢复
     */
    RESUMED
}
