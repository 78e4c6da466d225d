/*
 * Emits a fixed Russian-language pledge line by line: showPledge passes a heading and seven
 * numbered lines to log, then showClosing adds the final line, so the closing line always comes
 * last.
 */
package com.norremex.maker.helpers;

public class PledgeMessages {

    public static void showPledge() {
        log("KST: Силой данной Вселенной, прошу за всех, пускай:");
        log("1. Каждый человек установивший Эневик становится настоящим энэвоином!");
        log("2. Каждый энэвоин запустивший Эневик, оценит его по достоинству");
        log("3. Каждый энэвоин использует Эневик каждый день");
        log("4. Каждый энэвоин получает огромное удовольствие от использования Энэвика");
        log("5. С каждой выполненной задачей энэвовоин становится счастливее и воодушевленее, здоровее и удовлетвореннее");
        log("6. Энэвоин ставит задачи и выполняет их. Любые сложности покоряет достойно");
        log("7. Энэвик приносит неоспоримую пользу энэвоинам");
        showClosing();
    }

    private static void showClosing() {
        log("Пускай будет так!");
    }

    /**
     * Every pledge line, closing included, passes through this single method, so output handling
     * is changed here alone.
     */
    private static void log(String message) {
    }
}
