package clean_100;

/**
 * What the header's colour stands for (ClearViewModel.getSizeColor).
 */
public enum ClearStatus {
   SCANNING,
   FINISH,
   NO_TRASH,
   CLEARING
}
