// A stand-in for the company's Titan REST API, written for running and testing this app: its in-memory data.
package biz.fendalio.titan.stub;

import biz.fendalio.titan.common.entity.Company;
import biz.fendalio.titan.common.entity.CompanyGroup;
import biz.fendalio.titan.common.entity.ContainerType;
import biz.fendalio.titan.common.entity.Customer;
import biz.fendalio.titan.common.entity.CustomerRoute;
import biz.fendalio.titan.common.entity.CustomerRouteFee;
import biz.fendalio.titan.common.entity.CustomerRoutePrice;
import biz.fendalio.titan.common.entity.CustomerRouteWaypoint;
import biz.fendalio.titan.common.entity.CustomerRouteWaypointFee;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.DriverTaskAdditionalFee;
import biz.fendalio.titan.common.entity.DriverTaskContainer;
import biz.fendalio.titan.common.entity.DriverTaskWaypoint;
import biz.fendalio.titan.common.entity.ExpenseGroup;
import biz.fendalio.titan.common.entity.ExpenseGroupDetail;
import biz.fendalio.titan.common.entity.ExpenseLoan;
import biz.fendalio.titan.common.entity.ExpenseLoanPayment;
import biz.fendalio.titan.common.entity.FeeType;
import biz.fendalio.titan.common.entity.MainExpenseGroup;
import biz.fendalio.titan.common.entity.Order;
import biz.fendalio.titan.common.entity.OrderCompany;
import biz.fendalio.titan.common.entity.OrderDetail;
import biz.fendalio.titan.common.entity.OrderDocument;
import biz.fendalio.titan.common.entity.OrderDocumentFee;
import biz.fendalio.titan.common.entity.OrderDocumentFeeAdditional;
import biz.fendalio.titan.common.entity.OrderDocumentFeeDetail;
import biz.fendalio.titan.common.entity.OrderExpense;
import biz.fendalio.titan.common.entity.OrderRouteFee;
import biz.fendalio.titan.common.entity.OrderRouteWaypoint;
import biz.fendalio.titan.common.entity.Product;
import biz.fendalio.titan.common.entity.ProductType;
import biz.fendalio.titan.common.entity.Province;
import biz.fendalio.titan.common.entity.Role;
import biz.fendalio.titan.common.entity.Truck;
import biz.fendalio.titan.common.entity.TruckImage;
import biz.fendalio.titan.common.entity.TruckType;
import biz.fendalio.titan.common.entity.TruckUser;
import biz.fendalio.titan.common.entity.User;
import biz.fendalio.titan.common.entity.UserNotification;
import biz.fendalio.titan.common.entity.Vendor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The server's data: one table per entity class, keyed by the entity's own id field (the class's
 * simple name + "Id"). Records point at each other through the entity fields (a DriverTask's Order
 * is the stored Order), so a write to one record is seen by every later read. Child lists that the
 * entities can't point back from (MainExpenseGroup.ExpenseGroups, ExpenseGroup.ExpenseGroupDetails,
 * OrderDocumentFeeDetail.OrderDocumentFeeAdditionals, ExpenseLoan.ExpenseLoanPayments) are kept in
 * the parent. Passwords and binary content are kept beside the records, never in them.
 */
final class TitanStore {

    static final UUID ROLE_SUPIR = UUID.fromString("5a0c3f1e-8d2b-4c61-9e57-1b0f6a2d7c01");
    static final UUID ROLE_KRANI = UUID.fromString("5a0c3f1e-8d2b-4c61-9e57-1b0f6a2d7c02");
    static final UUID ROLE_KRANI_RC = UUID.fromString("5a0c3f1e-8d2b-4c61-9e57-1b0f6a2d7c03");
    static final UUID ROLE_KRANI_EXIM = UUID.fromString("5a0c3f1e-8d2b-4c61-9e57-1b0f6a2d7c04");
    static final UUID FEE_DOKUMEN_JAMINAN_KONTAINER = UUID.fromString("0f3e6b2a-71c4-4d8e-a5b9-2c7d1e0f4a11");

    /** Seed lists, in load order, and the entity class each one holds. */
    private static final LinkedHashMap<String, Class<?>> SEED_LISTS = new LinkedHashMap<>();

    static {
        SEED_LISTS.put("Roles", Role.class);
        SEED_LISTS.put("CompanyGroups", CompanyGroup.class);
        SEED_LISTS.put("Companies", Company.class);
        SEED_LISTS.put("Users", User.class);
        SEED_LISTS.put("Provinces", Province.class);
        SEED_LISTS.put("Vendors", Vendor.class);
        SEED_LISTS.put("ProductTypes", ProductType.class);
        SEED_LISTS.put("Products", Product.class);
        SEED_LISTS.put("ContainerTypes", ContainerType.class);
        SEED_LISTS.put("TruckTypes", TruckType.class);
        SEED_LISTS.put("FeeTypes", FeeType.class);
        SEED_LISTS.put("Customers", Customer.class);
        SEED_LISTS.put("CustomerRoutes", CustomerRoute.class);
        SEED_LISTS.put("CustomerRoutePrices", CustomerRoutePrice.class);
        SEED_LISTS.put("CustomerRouteWaypoints", CustomerRouteWaypoint.class);
        SEED_LISTS.put("CustomerRouteWaypointFees", CustomerRouteWaypointFee.class);
        SEED_LISTS.put("CustomerRouteFees", CustomerRouteFee.class);
        SEED_LISTS.put("Orders", Order.class);
        SEED_LISTS.put("OrderCompanies", OrderCompany.class);
        SEED_LISTS.put("OrderRouteFees", OrderRouteFee.class);
        SEED_LISTS.put("OrderDetails", OrderDetail.class);
        SEED_LISTS.put("OrderRouteWaypoints", OrderRouteWaypoint.class);
        SEED_LISTS.put("OrderDocuments", OrderDocument.class);
        SEED_LISTS.put("OrderDocumentFees", OrderDocumentFee.class);
        SEED_LISTS.put("OrderDocumentFeeDetails", OrderDocumentFeeDetail.class);
        SEED_LISTS.put("OrderDocumentFeeAdditionals", OrderDocumentFeeAdditional.class);
        SEED_LISTS.put("Trucks", Truck.class);
        SEED_LISTS.put("TruckImages", TruckImage.class);
        SEED_LISTS.put("TruckUsers", TruckUser.class);
        SEED_LISTS.put("OrderExpenses", OrderExpense.class);
        SEED_LISTS.put("MainExpenseGroups", MainExpenseGroup.class);
        SEED_LISTS.put("ExpenseGroups", ExpenseGroup.class);
        SEED_LISTS.put("ExpenseGroupDetails", ExpenseGroupDetail.class);
        SEED_LISTS.put("DriverTasks", DriverTask.class);
        SEED_LISTS.put("DriverTaskWaypoints", DriverTaskWaypoint.class);
        SEED_LISTS.put("DriverTaskContainers", DriverTaskContainer.class);
        SEED_LISTS.put("DriverTaskAdditionalFees", DriverTaskAdditionalFee.class);
        SEED_LISTS.put("ExpenseLoans", ExpenseLoan.class);
        SEED_LISTS.put("ExpenseLoanPayments", ExpenseLoanPayment.class);
        SEED_LISTS.put("UserNotifications", UserNotification.class);
    }

    /** Stored bytes of an image or document, with the MIME type they are served with. */
    static final class Content {
        final String mimeType;
        final byte[] bytes;

        Content(String mimeType, byte[] bytes) {
            this.mimeType = mimeType;
            this.bytes = bytes;
        }
    }

    private final Map<Class<?>, LinkedHashMap<UUID, Object>> tables = new HashMap<>();
    /** UserId -> plain password. */
    final Map<UUID, String> passwords = new HashMap<>();
    /** ExpenseLoanPayments the lender has confirmed. */
    final Set<UUID> verifiedPayments = new HashSet<>();
    /** Trips of its OrderExpense that an ExpenseGroupDetail pays the uang jalan of. */
    final Map<UUID, Double> detailTrips = new HashMap<>();
    /** Token handed out by login -> UserId. */
    final Map<String, UUID> tokens = new HashMap<>();
    /** "Kind/id" -> content, e.g. "TruckImage/<id>", "OrderDocument/<id>", "Order/<id>". */
    final Map<String, Content> contents = new HashMap<>();

    private TitanStore() {
        for (Class<?> c : SEED_LISTS.values()) {
            tables.put(c, new LinkedHashMap<>());
        }
    }

    /** A fresh store filled from titan-data.json on the class path. */
    static TitanStore load(Gson gson) {
        TitanStore store = new TitanStore();
        try (InputStream in = TitanApiServer.class.getResourceAsStream("titan-data.json")) {
            if (in == null) {
                throw new IllegalStateException("titan-data.json not found next to TitanApiServer on the class path");
            }
            JsonObject root = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            store.fill(root, gson);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read titan-data.json", e);
        }
        return store;
    }

    private void fill(JsonObject root, Gson gson) {
        for (Map.Entry<String, Class<?>> list : SEED_LISTS.entrySet()) {
            JsonElement element = root.get(list.getKey());
            if (element == null || !element.isJsonArray()) {
                continue;
            }
            for (JsonElement item : element.getAsJsonArray()) {
                put(gson.fromJson(item, list.getValue()));
            }
        }
        // Nested {"XId": ...} objects become the stored records they name.
        for (LinkedHashMap<UUID, Object> table : tables.values()) {
            for (Object record : table.values()) {
                link(record);
            }
        }
        for (User user : all(User.class)) {
            passwords.put(user.UserId, user.Password == null ? "" : user.Password);
            user.Password = null;
        }
        JsonElement verified = root.get("VerifiedLoanPaymentIds");
        if (verified instanceof JsonArray) {
            for (JsonElement id : verified.getAsJsonArray()) {
                verifiedPayments.add(UUID.fromString(id.getAsString()));
            }
        }
        for (ExpenseGroup group : all(ExpenseGroup.class)) {
            for (ExpenseGroupDetail detail : nz(group.ExpenseGroupDetails)) {
                OrderExpense expense = detail.OrderExpense;
                double trips = expense == null ? 0 : expense.Trip;
                if (expense != null && nz(group.ExpenseGroupDetails).size() == 1 && expense.UangJalanAmount > 0) {
                    trips = Math.round(group.Amount / expense.UangJalanAmount);
                }
                detailTrips.put(detail.ExpenseGroupDetailId, trips);
            }
        }
        generateContent();
    }

    /** Every record that names a MimeType gets generated bytes: a small PNG or a one-page PDF. */
    private void generateContent() {
        for (TruckImage image : all(TruckImage.class)) {
            image.MimeType = seedContent("TruckImage/" + image.TruckImageId, image.MimeType,
                    "Truk " + (image.Truck == null ? "" : image.Truck.TruckName) + " " + image.ImageType);
        }
        for (DriverTaskContainer container : all(DriverTaskContainer.class)) {
            if (!isEmpty(container.ContainerImageMimeType)) {
                container.ContainerImageMimeType = seedContent("DriverTaskContainer/" + container.DriverTaskContainerId,
                        container.ContainerImageMimeType, container.ContainerNo + " " + container.ContainerPositionType);
            }
        }
        for (Order order : all(Order.class)) {
            if (!isEmpty(order.MimeType)) {
                order.MimeType = seedContent("Order/" + order.OrderId, order.MimeType,
                        order.DocumentType + " " + order.DocumentNumber + " - " + order.OrderNo);
            }
        }
        for (OrderDocument document : all(OrderDocument.class)) {
            if (!isEmpty(document.MimeType)) {
                document.MimeType = seedContent("OrderDocument/" + document.OrderDocumentId, document.MimeType,
                        document.DocumentName + " " + document.DocumentNumber);
            }
        }
        for (OrderDocumentFeeAdditional additional : all(OrderDocumentFeeAdditional.class)) {
            if (!isEmpty(additional.MimeType)) {
                additional.MimeType = seedContent("OrderDocumentFeeAdditional/" + additional.OrderDocumentFeeAdditionalId,
                        additional.MimeType, additional.Description);
            }
        }
        for (DriverTask task : all(DriverTask.class)) {
            if (!isEmpty(task.MimeType)) {
                task.MimeType = seedContent("DriverTask/" + task.DriverTaskId, task.MimeType, "Surat Jalan " + task.DeliveryOrderNo);
            }
        }
        for (DriverTaskAdditionalFee fee : all(DriverTaskAdditionalFee.class)) {
            if (!isEmpty(fee.MimeType)) {
                fee.MimeType = seedContent("DriverTaskAdditionalFee/" + fee.DriverTaskAdditionalFeeId, fee.MimeType, fee.Description);
            }
        }
    }

    /** Stores generated bytes for the record and returns the MIME type they really have. */
    private String seedContent(String key, String mimeType, String label) {
        if ("application/pdf".equalsIgnoreCase(mimeType)) {
            contents.put(key, new Content("application/pdf", pdf(label)));
            return "application/pdf";
        }
        contents.put(key, new Content("image/png", png(label)));
        return "image/png";
    }

    // ---------------------------------------------------------------- tables

    <T> T get(Class<T> type, UUID id) {
        if (id == null) {
            return null;
        }
        return type.cast(tables.get(type).get(id));
    }

    <T> List<T> all(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Object o : tables.get(type).values()) {
            list.add(type.cast(o));
        }
        return list;
    }

    <T> List<T> where(Class<T> type, Predicate<T> predicate) {
        List<T> list = new ArrayList<>();
        for (Object o : tables.get(type).values()) {
            T t = type.cast(o);
            if (predicate.test(t)) {
                list.add(t);
            }
        }
        return list;
    }

    void put(Object record) {
        LinkedHashMap<UUID, Object> table = tables.get(record.getClass());
        if (table == null) {
            throw new IllegalArgumentException("No table for " + record.getClass());
        }
        UUID id = idOf(record);
        if (id == null) {
            throw new IllegalArgumentException("Record without id: " + record.getClass().getSimpleName());
        }
        table.put(id, record);
    }

    void remove(Object record) {
        tables.get(record.getClass()).remove(idOf(record));
    }

    static UUID idOf(Object record) {
        try {
            Field field = record.getClass().getField(record.getClass().getSimpleName() + "Id");
            return (UUID) field.get(record);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No id field on " + record.getClass().getSimpleName(), e);
        }
    }

    /** Replaces id-only nested objects (and list elements) with the stored records of those ids. */
    private void link(Object record) {
        for (Field field : record.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(record);
                if (value == null) {
                    continue;
                }
                if (tables.containsKey(field.getType())) {
                    field.set(record, resolve(field.getType(), value, record, field));
                } else if (value instanceof List && field.getGenericType() instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    if (arg instanceof Class && tables.containsKey(arg)) {
                        List<Object> linked = new ArrayList<>();
                        for (Object element : (List<?>) value) {
                            linked.add(resolve((Class<?>) arg, element, record, field));
                        }
                        field.set(record, linked);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Object resolve(Class<?> type, Object stub, Object owner, Field field) {
        UUID id = idOf(stub);
        Object stored = tables.get(type).get(id);
        if (stored == null) {
            throw new IllegalStateException("titan-data.json: " + owner.getClass().getSimpleName() + "." + field.getName()
                    + " names an unknown " + type.getSimpleName() + " " + id);
        }
        return stored;
    }

    // ---------------------------------------------------------------- users and roles

    static UUID roleOf(User user) {
        return user == null || user.Roles == null || user.Roles.isEmpty() || user.Roles.get(0) == null ? null : user.Roles.get(0).RoleId;
    }

    static boolean isSupir(User user) {
        return ROLE_SUPIR.equals(roleOf(user));
    }

    static boolean isKrani(User user) {
        return ROLE_KRANI.equals(roleOf(user));
    }

    static boolean isKraniRcOrExim(User user) {
        return ROLE_KRANI_RC.equals(roleOf(user)) || ROLE_KRANI_EXIM.equals(roleOf(user));
    }

    static String fullName(User user) {
        return user == null ? "" : (nzs(user.FirstName) + " " + nzs(user.LastName)).trim();
    }

    /** The truck whose active driver the user is, or null. */
    Truck activeTruckOf(User user) {
        for (TruckUser truckUser : all(TruckUser.class)) {
            if (truckUser.IsActive && user.UserId.equals(truckUser.UserId)) {
                Truck truck = get(Truck.class, truckUser.TruckId);
                if (truck != null) {
                    return truck;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- computed quantities

    static boolean isActive(DriverTask task) {
        return !task.IsDeleted && !task.IsCanceled && !task.IsCompleted;
    }

    List<DriverTask> tasksOf(OrderExpense expense) {
        return where(DriverTask.class, t -> t.OrderExpense == expense && !t.IsDeleted && !t.IsCanceled);
    }

    double expenseInProgress(OrderExpense expense) {
        double sum = 0;
        for (DriverTask task : tasksOf(expense)) {
            if (!task.IsCompleted) {
                sum += task.Quantity;
            }
        }
        return sum;
    }

    double expenseFinished(OrderExpense expense) {
        double sum = 0;
        for (DriverTask task : tasksOf(expense)) {
            if (task.IsCompleted) {
                sum += task.Quantity;
            }
        }
        return sum;
    }

    /** What is left of an expense to hand to drivers. */
    double expenseRemaining(OrderExpense expense) {
        return expense.Quantity - expenseInProgress(expense) - expenseFinished(expense);
    }

    List<OrderExpense> expensesOf(OrderDetail detail) {
        return where(OrderExpense.class, e -> e.OrderDetail == detail);
    }

    /** Taken by kranis and not finished yet. */
    double detailInProgress(OrderDetail detail) {
        double sum = 0;
        for (OrderExpense expense : expensesOf(detail)) {
            sum += Math.max(0, expense.Quantity - expenseFinished(expense));
        }
        return sum;
    }

    double detailFinished(OrderDetail detail) {
        double sum = 0;
        for (OrderExpense expense : expensesOf(detail)) {
            sum += expenseFinished(expense);
        }
        return sum;
    }

    double detailAvailable(OrderDetail detail) {
        return detail.Quantity - detailInProgress(detail) - detailFinished(detail);
    }

    /** Trips of the expense whose uang jalan is already in an expense group. */
    double fundedTrips(OrderExpense expense) {
        double trips = 0;
        for (ExpenseGroup group : all(ExpenseGroup.class)) {
            if (group.IsDeleted) {
                continue;
            }
            for (ExpenseGroupDetail detail : nz(group.ExpenseGroupDetails)) {
                if (detail.OrderExpense == expense && !detail.IsDeleted && !detail.IsCanceled) {
                    trips += detailTrips.getOrDefault(detail.ExpenseGroupDetailId, 0d);
                }
            }
        }
        return trips;
    }

    /** The expense group (and its main group) holding the detail, as {MainExpenseGroup, ExpenseGroup}. */
    Object[] groupsOf(ExpenseGroupDetail detail) {
        for (MainExpenseGroup main : all(MainExpenseGroup.class)) {
            for (ExpenseGroup group : nz(main.ExpenseGroups)) {
                if (nz(group.ExpenseGroupDetails).contains(detail)) {
                    return new Object[]{main, group};
                }
            }
        }
        return null;
    }

    MainExpenseGroup mainGroupOf(ExpenseGroup group) {
        for (MainExpenseGroup main : all(MainExpenseGroup.class)) {
            if (nz(main.ExpenseGroups).contains(group)) {
                return main;
            }
        }
        return null;
    }

    boolean isSettled(ExpenseLoan loan) {
        if (!loan.IsPaid) {
            return false;
        }
        for (ExpenseLoanPayment payment : nz(loan.ExpenseLoanPayments)) {
            if (!payment.IsDeleted && !verifiedPayments.contains(payment.ExpenseLoanPaymentId)) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- helpers

    static <T> List<T> nz(List<T> list) {
        return list == null ? Collections.emptyList() : list;
    }

    static String nzs(String s) {
        return s == null ? "" : s;
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---------------------------------------------------------------- generated content

    /** A valid 48x32 PNG in a colour taken from the label, with a lighter band across it. */
    static byte[] png(String label) {
        int width = 48;
        int height = 32;
        int hash = nzs(label).hashCode();
        int r = 64 + (hash & 0x7f);
        int g = 64 + ((hash >> 8) & 0x7f);
        int b = 64 + ((hash >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            boolean band = y >= height / 3 && y < 2 * height / 3;
            for (int x = 0; x < width; x++) {
                raw.write(band ? Math.min(255, r + 90) : r);
                raw.write(band ? Math.min(255, g + 90) : g);
                raw.write(band ? Math.min(255, b + 90) : b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            int n = deflater.deflate(buffer);
            compressed.write(buffer, 0, n);
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, width);
        putInt(ihdr, 4, height);
        ihdr[8] = 8;   // bit depth
        ihdr[9] = 2;   // truecolour RGB
        pngChunk(out, "IHDR", ihdr);
        pngChunk(out, "IDAT", compressed.toByteArray());
        pngChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length, 0, 4);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] crcBytes = new byte[4];
        putInt(crcBytes, 0, (int) crc.getValue());
        out.write(crcBytes, 0, 4);
    }

    private static void putInt(byte[] target, int offset, int value) {
        target[offset] = (byte) (value >>> 24);
        target[offset + 1] = (byte) (value >>> 16);
        target[offset + 2] = (byte) (value >>> 8);
        target[offset + 3] = (byte) value;
    }

    /** A valid one-page PDF that shows the label. */
    static byte[] pdf(String label) {
        String text = nzs(label).replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 14 Tf 40 780 Td (" + text + ") Tj 0 -24 Td /F1 10 Tf (Titan API stub - dokumen contoh) Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
