// A stand-in for the company's Titan REST API, written for running and testing this app: what each endpoint does.
package biz.fendalio.titan.stub;

import biz.fendalio.titan.common.entity.CreateDriverTaskContainer;
import biz.fendalio.titan.common.entity.CustomerRoute;
import biz.fendalio.titan.common.entity.CustomerRouteWaypoint;
import biz.fendalio.titan.common.entity.CustomerRouteWaypointFee;
import biz.fendalio.titan.common.entity.ContainerType;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.DriverTaskAdditionalFee;
import biz.fendalio.titan.common.entity.DriverTaskContainer;
import biz.fendalio.titan.common.entity.DriverTaskWaypoint;
import biz.fendalio.titan.common.entity.DriverTaskWaypointStatus;
import biz.fendalio.titan.common.entity.DriverTaskWaypointStatusType;
import biz.fendalio.titan.common.entity.ExpenseGroup;
import biz.fendalio.titan.common.entity.ExpenseGroupDetail;
import biz.fendalio.titan.common.entity.ExpenseLoan;
import biz.fendalio.titan.common.entity.ExpenseLoanPayment;
import biz.fendalio.titan.common.entity.ExpenseType;
import biz.fendalio.titan.common.entity.FeeType;
import biz.fendalio.titan.common.entity.MainExpenseGroup;
import biz.fendalio.titan.common.entity.Order;
import biz.fendalio.titan.common.entity.OrderDetail;
import biz.fendalio.titan.common.entity.OrderDocument;
import biz.fendalio.titan.common.entity.OrderDocumentFee;
import biz.fendalio.titan.common.entity.OrderDocumentFeeAdditional;
import biz.fendalio.titan.common.entity.OrderDocumentFeeDetail;
import biz.fendalio.titan.common.entity.OrderExpense;
import biz.fendalio.titan.common.entity.OrderRouteWaypoint;
import biz.fendalio.titan.common.entity.OrderStatus;
import biz.fendalio.titan.common.entity.ResponseTransactionNumber;
import biz.fendalio.titan.common.entity.RouteType;
import biz.fendalio.titan.common.entity.SourceDestinationType;
import biz.fendalio.titan.common.entity.Truck;
import biz.fendalio.titan.common.entity.TruckStatus;
import biz.fendalio.titan.common.entity.TruckUser;
import biz.fendalio.titan.common.entity.User;
import biz.fendalio.titan.common.entity.UserNotification;
import biz.fendalio.titan.common.entity.Vendor;
import biz.fendalio.titan.common.entity.create.CreateDriverTask;
import biz.fendalio.titan.common.entity.create.CreateDriverTaskAdditionalFee;
import biz.fendalio.titan.common.entity.create.CreateDriverTaskSecure;
import biz.fendalio.titan.common.entity.create.CreateExpenseGroup;
import biz.fendalio.titan.common.entity.create.CreateExpenseGroupDetail;
import biz.fendalio.titan.common.entity.create.CreateExpenseLoanPayment;
import biz.fendalio.titan.common.entity.create.CreateMainExpenseGroupTitipan;
import biz.fendalio.titan.common.entity.create.CreateOrderDocumentFeeAdditional;
import biz.fendalio.titan.common.entity.create.CreateOrderDocumentFeeDetail;
import biz.fendalio.titan.common.entity.create.UpdateDriverTask;
import biz.fendalio.titan.common.entity.create.UpdateOrderDocument;
import biz.fendalio.titan.common.entity.create.UpdateOrderDocumentFee;
import biz.fendalio.titan.common.entity.create.UpdateOrderExpense;

import biz.fendalio.titan.stub.TitanApiServer.ApiError;
import biz.fendalio.titan.stub.TitanApiServer.Reply;
import biz.fendalio.titan.stub.TitanApiServer.Request;
import biz.fendalio.titan.stub.TitanApiServer.Route;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static biz.fendalio.titan.stub.TitanStore.fullName;
import static biz.fendalio.titan.stub.TitanStore.isEmpty;
import static biz.fendalio.titan.stub.TitanStore.nz;
import static biz.fendalio.titan.stub.TitanStore.nzs;

/**
 * The endpoints. Each answer is computed from the store, and each write changes the store, so
 * later reads show it. Refusals are 400 with an Indonesian ResponseMessage, unknown ids 404, and a
 * missing or unknown token a bare 401.
 */
final class TitanEndpoints {

    private static final double EPS = 1e-9;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final TitanStore store;
    private final TitanViews views;
    private final Gson gson;

    TitanEndpoints(TitanStore store, TitanViews views, Gson gson) {
        this.store = store;
        this.views = views;
        this.gson = gson;
    }

    List<Route> routes() {
        List<Route> r = new ArrayList<>();
        // Content, opened without a token too (ACTION_VIEW in another app can't send one).
        r.add(new Route("GET", "api/TruckImage/{truckImageId}", false, this::truckImageContent));
        r.add(new Route("GET", "api/Order/Document/Content/{orderId}", false, this::orderMainDocumentContent));
        r.add(new Route("GET", "api/OrderDocument/Content/{orderId}/{orderDocumentId}", false, this::orderDocumentContent));
        // User
        r.add(new Route("POST", "api/User/Login", false, this::login));
        r.add(new Route("GET", "api/User", true, this::getUser));
        r.add(new Route("GET", "api/User/Krani", true, this::getKranis));
        r.add(new Route("POST", "api/User/UpdatePassword", true, this::updatePassword));
        // Orders and order expenses
        r.add(new Route("GET", "api/OrderDetail/Grid", true, this::orderDetailGrid));
        r.add(new Route("GET", "api/OrderExpense/Grid", true, this::orderExpenseGrid));
        r.add(new Route("POST", "api/OrderExpense", true, this::takeOrder));
        r.add(new Route("POST", "api/OrderExpense/ByMainExpenseGroup", true, this::takeOrderByMainExpenseGroup));
        r.add(new Route("PUT", "api/OrderExpense", true, this::subtractOrder));
        r.add(new Route("DELETE", "api/OrderExpense/{orderId}/{orderExpenseId}", true, this::deleteOrderExpense));
        r.add(new Route("GET", "api/OrderExpense/{userId}/{expenseType}", true, this::orderExpensesOfUser));
        // Trucks
        r.add(new Route("GET", "api/Truck/Driver", true, this::driversWithTruck));
        r.add(new Route("GET", "api/Truck/Active", true, this::activeTruck));
        r.add(new Route("PUT", "api/Truck/Status", true, this::updateTruckStatus));
        // Driver tasks
        r.add(new Route("GET", "api/DriverTask/ByOrderDetail/Grid", true, this::driverTasksByOrderDetail));
        r.add(new Route("GET", "api/DriverTask/ByMainExpenseGroup/Grid", true, this::driverTasksByMainExpenseGroup));
        r.add(new Route("GET", "api/DriverTask/Supir", true, this::activeOrderSupir));
        r.add(new Route("GET", "api/DriverTask/CompletedAndVerified", true, this::validateSuratJalanNo));
        r.add(new Route("POST", "api/DriverTask", true, this::giveTaskToDriver));
        r.add(new Route("POST", "api/DriverTask/Secure", true, this::giveTaskToDriverWithPassword));
        r.add(new Route("PUT", "api/DriverTask/CompleteWaypoint", true, this::completeWaypoint));
        r.add(new Route("PUT", "api/DriverTask", true, this::uploadSuratJalan));
        r.add(new Route("PUT", "api/DriverTask/Canceled", true, this::cancelDriverTask));
        r.add(new Route("PUT", "api/DriverTaskWaypoint", true, this::updateDriverTaskWaypoint));
        // Containers and alternative waypoints (literal paths before the content path)
        r.add(new Route("GET", "api/DriverTaskContainer/Grid", true, this::containerGrid));
        r.add(new Route("GET", "api/DriverTaskContainer/CustomerRouteWaypoint/Grid", true, this::alternativeWaypoints));
        r.add(new Route("POST", "api/DriverTaskContainer", true, this::updateContainers));
        r.add(new Route("GET", "api/DriverTaskContainer/{driverTaskContainerId}/{orderId}", false, this::containerContent));
        // Documents
        r.add(new Route("GET", "api/OrderDocument/FeeDetail/{orderId}/{orderDocumentId}", true, this::orderDocumentFeeDetail));
        r.add(new Route("PUT", "api/OrderDocumentFee", true, this::uploadDocument));
        r.add(new Route("GET", "api/FeeTypes", true, this::feeTypes));
        // Notifications
        r.add(new Route("GET", "api/Notification/UnReadCount", true, this::unreadCount));
        r.add(new Route("GET", "api/Notification", true, this::notifications));
        r.add(new Route("DELETE", "api/Notification", true, this::deleteNotification));
        r.add(new Route("PUT", "api/Notification", true, this::markNotificationRead));
        // Uang jalan, titipan and loans
        r.add(new Route("GET", "api/MainExpenseGroup/Grid", true, this::mainExpenseGroupGrid));
        r.add(new Route("POST", "api/MainExpenseGroup/Titipan", true, this::giveTitipan));
        r.add(new Route("PUT", "api/MainExpenseGroup/IsReceived/{mainExpenseGroupId}", true, this::updateIsReceive));
        r.add(new Route("GET", "api/ExpenseLoan/Receivable", true, this::piutang));
        r.add(new Route("GET", "api/ExpenseLoan/Loan", true, this::hutang));
        r.add(new Route("POST", "api/ExpenseLoanPayment", true, this::payLoan));
        r.add(new Route("PUT", "api/ExpenseLoanPayment/Verify/{expenseLoanPaymentId}", true, this::verifyLoanPayment));
        return r;
    }

    // ================================================================ auth and user

    /** The user of a "Bearer <token>" header, or a bare 401. */
    static User authenticate(TitanStore store, String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            throw new ApiError(401, null);
        }
        UUID userId = store.tokens.get(authorization.substring(7).trim());
        User user = userId == null ? null : store.get(User.class, userId);
        if (user == null || user.IsDeleted || !user.IsActive) {
            throw new ApiError(401, null);
        }
        return user;
    }

    private Reply login(Request r) {
        if (!"titan-android".equals(r.headers.getFirst("Api-Key")) || !"Mobile".equals(r.headers.getFirst("Api-Key-Type"))
                || !"Android".equals(r.headers.getFirst("Platform"))) {
            throw new ApiError(401, null);
        }
        JsonObject body = jsonBody(r);
        String userName = str(body, "username");
        String password = str(body, "password");
        User user = null;
        for (User candidate : store.all(User.class)) {
            if (!candidate.IsDeleted && candidate.UserName != null && candidate.UserName.equalsIgnoreCase(nzs(userName).trim())) {
                user = candidate;
            }
        }
        if (user == null || password == null || !password.equals(store.passwords.get(user.UserId))) {
            throw bad("Username atau password salah");
        }
        if (!user.IsActive) {
            throw bad("Akun anda tidak aktif, silakan hubungi admin");
        }
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        store.tokens.put(token, user.UserId);
        JsonObject out = new JsonObject();
        out.addProperty("Token", token);
        return Reply.json(gson, out);
    }

    private Reply getUser(Request r) {
        return json(views.user(r.user));
    }

    private Reply getKranis(Request r) {
        List<User> kranis = store.where(User.class, u -> TitanStore.isKrani(u) && u.IsActive && !u.IsDeleted);
        kranis.sort(Comparator.comparing((User u) -> fullName(u).toLowerCase(Locale.ROOT)));
        return json(TitanViews.map(kranis, views::user));
    }

    private Reply updatePassword(Request r) {
        JsonObject body = jsonBody(r);
        String oldPassword = str(body, "oldpassword");
        String newPassword = str(body, "newpassword");
        if (oldPassword == null || !oldPassword.equals(store.passwords.get(r.user.UserId))) {
            throw bad("Password lama salah");
        }
        if (newPassword == null || newPassword.trim().length() < 6) {
            throw bad("Password baru minimal 6 karakter");
        }
        store.passwords.put(r.user.UserId, newPassword);
        r.user.UpdatedAt = new Date();
        r.user.UpdatedBy = r.user.UserId;
        return ok();
    }

    // ================================================================ orders and order expenses

    /** Active order details (getOrderDetails and getActiveOrderKrani share this path). */
    private Reply orderDetailGrid(Request r) {
        UUID productTypeId = uuidQuery(r, "productTypeId", false);
        List<OrderDetail> details = store.where(OrderDetail.class, d -> d.Order != null && !d.Order.IsDeleted
                && d.Order.Status == OrderStatus.ACTIVE
                && (productTypeId == null || productTypeOf(d.Order) != null && productTypeId.equals(productTypeOf(d.Order))));
        return grid(r, TitanViews.map(details, views::orderDetail));
    }

    private static UUID productTypeOf(Order order) {
        return order.CustomerRoute == null || order.CustomerRoute.Product == null || order.CustomerRoute.Product.ProductType == null
                ? null : order.CustomerRoute.Product.ProductType.ProductTypeId;
    }

    /** The order expenses of one order detail; a krani sees only the ones he took. */
    private Reply orderExpenseGrid(Request r) {
        UUID orderId = uuidQuery(r, "orderId", false);
        OrderDetail detail = found(store.get(OrderDetail.class, uuidQuery(r, "orderDetailId", true)), "Order detail tidak ditemukan");
        checkOrder(detail.Order, orderId);
        List<OrderExpense> expenses = store.where(OrderExpense.class, e -> e.OrderDetail == detail
                && (!TitanStore.isKrani(r.user) || e.User == r.user));
        expenses.sort(Comparator.comparing(e -> e.OrderExpenseDate, Comparator.nullsLast(Comparator.naturalOrder())));
        return json(TitanViews.map(expenses, views::orderExpense));
    }

    private Reply takeOrder(Request r) {
        createOrderExpense(r, jsonBody(r), null);
        return ok();
    }

    private Reply takeOrderByMainExpenseGroup(Request r) {
        JsonObject body = jsonBody(r);
        UUID groupId = uuid(body, "MainExpenseGroupId");
        if (groupId == null) {
            throw bad("Uang jalan harus dipilih");
        }
        MainExpenseGroup main = found(store.get(MainExpenseGroup.class, groupId), "Uang jalan tidak ditemukan");
        if (main.IsDeleted) {
            throw notFound("Uang jalan tidak ditemukan");
        }
        if (main.User != r.user) {
            throw bad("Uang jalan " + main.TransactionNo + " bukan milik anda");
        }
        if (!main.IsReceived) {
            throw bad("Uang jalan " + main.TransactionNo + " belum diterima");
        }
        createOrderExpense(r, body, main);
        return ok();
    }

    /** Takes part of an order detail for the signed-in krani, optionally inside an uang jalan group. */
    private OrderExpense createOrderExpense(Request r, JsonObject body, MainExpenseGroup main) {
        if (!TitanStore.isKrani(r.user) && !TitanStore.isKraniRcOrExim(r.user)) {
            throw bad("Hanya krani yang dapat mengambil order");
        }
        UUID userId = uuid(body, "UserId");
        if (userId != null && !userId.equals(r.user.UserId)) {
            throw bad("Order hanya dapat diambil atas nama anda sendiri");
        }
        OrderDetail detail = found(store.get(OrderDetail.class, uuid(body, "OrderDetailId")), "Order detail tidak ditemukan");
        checkOrder(detail.Order, uuid(body, "OrderId"));
        checkActive(detail.Order);
        double quantity = dbl(body, "Quantity");
        int trip = (int) Math.round(dbl(body, "Trip"));
        if (quantity <= 0) {
            throw bad("Quantity harus lebih dari 0");
        }
        if (trip <= 0) {
            throw bad("Jumlah trip harus lebih dari 0");
        }
        double available = store.detailAvailable(detail);
        if (quantity > available + EPS) {
            throw bad("Jumlah quantity melebihi sisa order (sisa " + number(available) + " " + nzs(detail.Unit) + ")");
        }
        ExpenseType type = enumValue(ExpenseType.class, str(body, "ExpenseType"), ExpenseType.KRANI, "Jenis pengeluaran tidak valid");
        OrderExpense expense = new OrderExpense();
        expense.OrderExpenseId = UUID.randomUUID();
        expense.Order = detail.Order;
        expense.OrderDetail = detail;
        expense.User = r.user;
        Date date = date(body, "OrderExpenseDate");
        expense.OrderExpenseDate = date == null ? new Date() : date;
        expense.ExpenseType = type;
        expense.Quantity = quantity;
        expense.Trip = trip;
        double quantityTrip = dbl(body, "QuantityTrip");
        expense.QuantityTrip = quantityTrip > 0 ? quantityTrip : quantity / trip;
        expense.Unit = isEmpty(str(body, "Unit")) ? detail.Unit : str(body, "Unit");
        expense.Amount = has(body, "Amount") ? dbl(body, "Amount") : detail.Price;
        expense.UangJalanAmount = has(body, "UangJalanAmount") ? dbl(body, "UangJalanAmount") : detail.UangJalanAmount;
        expense.TotalAmount = has(body, "TotalAmount") ? dbl(body, "TotalAmount") : expense.UangJalanAmount * trip;
        store.put(expense);
        if (main != null) {
            ExpenseGroup group = new ExpenseGroup();
            group.ExpenseGroupId = UUID.randomUUID();
            group.User = r.user;
            group.ExpenseGroupDate = new Date();
            group.Amount = expense.TotalAmount;
            group.TotalAmount = expense.TotalAmount;
            group.IsEntrust = main.IsEntrust;
            if (main.IsEntrust && !nz(main.ExpenseGroups).isEmpty()) {
                group.EntrustUser = main.ExpenseGroups.get(0).EntrustUser;
            }
            group.LinkedTripName = "";
            ExpenseGroupDetail groupDetail = new ExpenseGroupDetail();
            groupDetail.ExpenseGroupDetailId = UUID.randomUUID();
            groupDetail.OrderExpense = expense;
            group.ExpenseGroupDetails = new ArrayList<>();
            group.ExpenseGroupDetails.add(groupDetail);
            store.put(group);
            store.put(groupDetail);
            store.detailTrips.put(groupDetail.ExpenseGroupDetailId, (double) trip);
            main.ExpenseGroups = mutable(main.ExpenseGroups);
            main.ExpenseGroups.add(group);
            expense.IsUangJalanCreated = true;
        }
        return expense;
    }

    /** Cancels what is left of an order expense (neither with a driver nor finished). */
    private Reply subtractOrder(Request r) {
        UpdateOrderExpense body = body(r, UpdateOrderExpense.class);
        OrderExpense expense = found(store.get(OrderExpense.class, body.OrderExpenseId), "Order tidak ditemukan");
        checkOrder(expense.Order, body.OrderId);
        checkOwner(r, expense);
        double remaining = store.expenseRemaining(expense);
        if (body.QuantityRemainingCancel <= 0) {
            throw bad("Jumlah pembatalan harus lebih dari 0");
        }
        if (body.QuantityRemainingCancel > remaining + EPS) {
            throw bad("Jumlah pembatalan melebihi sisa order (sisa " + number(remaining) + " " + nzs(expense.Unit) + ")");
        }
        expense.Quantity -= body.QuantityRemainingCancel;
        if (expense.QuantityTrip > 0) {
            int canceledTrips = (int) Math.round(body.QuantityRemainingCancel / expense.QuantityTrip);
            expense.Trip = Math.max(0, expense.Trip - canceledTrips);
        }
        if (store.expenseRemaining(expense) <= EPS && store.expenseInProgress(expense) <= EPS) {
            expense.IsCompleted = true;
        }
        return ok();
    }

    private Reply deleteOrderExpense(Request r) {
        OrderExpense expense = found(store.get(OrderExpense.class, uuidPath(r, "orderExpenseId")), "Order tidak ditemukan");
        checkOrder(expense.Order, uuidPath(r, "orderId"));
        checkOwner(r, expense);
        if (!store.tasksOf(expense).isEmpty()) {
            throw bad("Order sudah dijalankan supir dan tidak dapat dihapus");
        }
        for (ExpenseGroupDetail detail : store.all(ExpenseGroupDetail.class)) {
            if (detail.OrderExpense == expense && !detail.IsDeleted) {
                throw bad("Order sudah masuk uang jalan dan tidak dapat dihapus");
            }
        }
        store.remove(expense);
        return ok();
    }

    /** A krani's order expenses whose uang jalan is not given yet: Trip and TotalAmount count what is left. */
    private Reply orderExpensesOfUser(Request r) {
        User user = found(store.get(User.class, uuidPath(r, "userId")), "User tidak ditemukan");
        ExpenseType type = enumValue(ExpenseType.class, r.pathParam("expenseType"), null, "Jenis pengeluaran tidak valid");
        List<OrderExpense> result = new ArrayList<>();
        List<OrderExpense> expenses = store.where(OrderExpense.class, e -> e.User == user && e.ExpenseType == type && !e.IsCompleted
                && e.Order != null && e.Order.Status == OrderStatus.ACTIVE && !e.Order.IsDeleted);
        expenses.sort(Comparator.comparing((OrderExpense e) -> e.OrderExpenseDate, Comparator.nullsLast(Comparator.reverseOrder())));
        for (OrderExpense expense : expenses) {
            int tripsLeft = (int) Math.round(expense.Trip - store.fundedTrips(expense));
            if (tripsLeft <= 0) {
                continue;
            }
            OrderExpense view = views.orderExpense(expense);
            view.Trip = tripsLeft;
            view.TotalAmount = expense.UangJalanAmount * tripsLeft;
            result.add(view);
        }
        return json(result);
    }

    // ================================================================ trucks

    private Reply driversWithTruck(Request r) {
        List<Truck> trucks = new ArrayList<>();
        for (Truck truck : store.all(Truck.class)) {
            for (TruckUser truckUser : store.all(TruckUser.class)) {
                User driver = truckUser.User;
                if (truckUser.IsActive && truck.TruckId.equals(truckUser.TruckId) && driver != null && TitanStore.isSupir(driver)
                        && driver.IsActive && !driver.IsDeleted) {
                    trucks.add(truck);
                    break;
                }
            }
        }
        trucks.sort(Comparator.comparing(t -> nzs(t.TruckName)));
        return json(TitanViews.map(trucks, views::truck));
    }

    /** The signed-in driver's truck; a JSON null when he has none. */
    private Reply activeTruck(Request r) {
        return json(views.truck(store.activeTruckOf(r.user)));
    }

    private Reply updateTruckStatus(Request r) {
        Truck truck = found(store.get(Truck.class, uuidQuery(r, "truckId", true)), "Truk tidak ditemukan");
        TruckStatus status = enumValue(TruckStatus.class, r.query("truckStatus"), null, "Status truk tidak valid");
        if (status == null) {
            throw bad("Status truk harus diisi");
        }
        if (store.activeTruckOf(r.user) != truck) {
            throw bad("Truk " + truck.TruckName + " bukan truk anda");
        }
        boolean running = !store.where(DriverTask.class, t -> t.Truck == truck && TitanStore.isActive(t)).isEmpty();
        if (running && status != truck.TruckStatus) {
            throw bad("Status truk tidak dapat diubah saat menjalankan order");
        }
        truck.TruckStatus = status;
        return ok();
    }

    // ================================================================ driver tasks

    /** Trucks on an order detail: its active driver tasks (a krani's own ones only). */
    private Reply driverTasksByOrderDetail(Request r) {
        OrderDetail detail = found(store.get(OrderDetail.class, uuidQuery(r, "orderDetailId", true)), "Order detail tidak ditemukan");
        checkOrder(detail.Order, uuidQuery(r, "orderId", false));
        List<DriverTask> tasks = store.where(DriverTask.class, t -> TitanStore.isActive(t) && t.OrderExpense != null
                && t.OrderExpense.OrderDetail == detail && (!TitanStore.isKrani(r.user) || t.OrderExpense.User == r.user));
        return grid(r, TitanViews.map(tasks, views::driverTask));
    }

    /** The driver tasks paid from an uang jalan group (finished ones too: they used its money). */
    private Reply driverTasksByMainExpenseGroup(Request r) {
        MainExpenseGroup main = found(store.get(MainExpenseGroup.class, uuidQuery(r, "mainExpenseGroupId", true)), "Uang jalan tidak ditemukan");
        List<DriverTask> tasks = store.where(DriverTask.class, t -> t.MainExpenseGroup == main && !t.IsCanceled && !t.IsDeleted);
        return grid(r, TitanViews.map(tasks, views::driverTask));
    }

    /** The signed-in driver's tasks that are neither finished nor canceled. */
    private Reply activeOrderSupir(Request r) {
        List<DriverTask> tasks = store.where(DriverTask.class, t -> t.User == r.user && TitanStore.isActive(t));
        return grid(r, TitanViews.map(tasks, views::driverTask));
    }

    /**
     * Finished and verified driver tasks with the given surat jalan numbers. A number already
     * claimed by an expense of another trip is refused.
     */
    private Reply validateSuratJalanNo(Request r) {
        List<String> numbers = new ArrayList<>();
        for (String value : r.queryAll("deliveryOrderNo")) {
            if (!isEmpty(value)) {
                numbers.add(value.trim());
            }
        }
        if (numbers.isEmpty()) {
            throw bad("Nomor surat jalan harus diisi");
        }
        for (String number : numbers) {
            for (DriverTaskAdditionalFee fee : store.all(DriverTaskAdditionalFee.class)) {
                if (!fee.IsDeleted && fee.SuratJalanNo != null && fee.SuratJalanNo.trim().equalsIgnoreCase(number)) {
                    throw bad("Surat Jalan dengan No " + number + " sudah pernah digunakan");
                }
            }
        }
        List<DriverTask> tasks = store.where(DriverTask.class, t -> t.IsCompleted && t.IsVerified && !t.IsCanceled && !t.IsDeleted
                && t.DeliveryOrderNo != null && containsIgnoreCase(numbers, t.DeliveryOrderNo.trim()));
        return json(TitanViews.map(tasks, views::driverTask));
    }

    private Reply giveTaskToDriver(Request r) {
        List<CreateDriverTask> tasks = parse(r, new TypeToken<List<CreateDriverTask>>() { }.getType());
        return json(views.user(createDriverTasks(r, tasks, null)));
    }

    /** As giveTaskToDriver, confirmed with the driver's own password. */
    private Reply giveTaskToDriverWithPassword(Request r) {
        CreateDriverTaskSecure body = body(r, CreateDriverTaskSecure.class);
        User driver = store.get(User.class, body.UserId);
        if (driver == null || !TitanStore.isSupir(driver)) {
            throw bad("Supir tidak ditemukan");
        }
        if (body.Password == null || !body.Password.equals(store.passwords.get(driver.UserId))) {
            throw bad("Password supir " + fullName(driver) + " salah");
        }
        return json(views.user(createDriverTasks(r, body.CreateDriverTasks, driver)));
    }

    /** Gives trips to one driver: checks them all, then creates the tasks with the route's waypoints. */
    private User createDriverTasks(Request r, List<CreateDriverTask> items, User expectedDriver) {
        if (items == null || items.isEmpty()) {
            throw bad("Data perjalanan supir kosong");
        }
        User driver = expectedDriver;
        Set<UUID> newIds = new HashSet<>();
        Map<OrderExpense, Double> requested = new HashMap<>();
        for (CreateDriverTask item : items) {
            if (item.UserId == null && expectedDriver != null) {
                item.UserId = expectedDriver.UserId;
            }
            User user = store.get(User.class, item.UserId);
            if (user == null || !TitanStore.isSupir(user) || !user.IsActive) {
                throw bad("QR Code / supir tidak dikenali sebagai supir aktif");
            }
            if (driver != null && driver != user) {
                throw bad("Semua perjalanan harus untuk supir yang sama");
            }
            driver = user;
            OrderExpense expense = found(store.get(OrderExpense.class, item.OrderExpenseId), "Order tidak ditemukan");
            checkOrder(expense.Order, item.OrderId);
            checkActive(expense.Order);
            if (expense.OrderDetail != null && expense.OrderDetail.CustomerRoutePrice != null && expense.OrderDetail.CustomerRoutePrice.IsDocumentOnly) {
                throw bad("Order " + expense.Order.OrderNo + " hanya pengurusan dokumen, tidak memerlukan truk");
            }
            if (item.Quantity <= 0) {
                throw bad("Quantity per trip tidak boleh 0");
            }
            requested.merge(expense, item.Quantity, Double::sum);
            MainExpenseGroup main = found(store.get(MainExpenseGroup.class, item.MainExpenseGroupId), "Uang jalan tidak ditemukan");
            ExpenseGroup group = found(store.get(ExpenseGroup.class, item.ExpenseGroupId), "Kelompok uang jalan tidak ditemukan");
            ExpenseGroupDetail groupDetail = found(store.get(ExpenseGroupDetail.class, item.ExpenseGroupDetailId), "Detail uang jalan tidak ditemukan");
            if (!nz(main.ExpenseGroups).contains(group) || !nz(group.ExpenseGroupDetails).contains(groupDetail) || groupDetail.OrderExpense != expense) {
                throw bad("Uang jalan tidak sesuai dengan order " + expense.Order.OrderNo);
            }
            if (main.User != r.user) {
                throw bad("Uang jalan " + main.TransactionNo + " bukan milik anda");
            }
            if (!main.IsReceived) {
                throw bad("Uang jalan " + main.TransactionNo + " belum diterima");
            }
            if (item.DriverTaskId != null && (store.get(DriverTask.class, item.DriverTaskId) != null || !newIds.add(item.DriverTaskId))) {
                throw bad("Perjalanan dengan id " + item.DriverTaskId + " sudah ada");
            }
        }
        for (CreateDriverTask item : items) {
            if (item.ParentDriverTaskId != null && store.get(DriverTask.class, item.ParentDriverTaskId) == null
                    && !newIds.contains(item.ParentDriverTaskId)) {
                throw bad("Perjalanan induk (tektok) tidak ditemukan");
            }
        }
        for (Map.Entry<OrderExpense, Double> entry : requested.entrySet()) {
            double remaining = store.expenseRemaining(entry.getKey());
            if (entry.getValue() > remaining + EPS) {
                throw bad("Quantity melebihi sisa order " + entry.getKey().Order.OrderNo + " (sisa " + number(remaining) + " "
                        + nzs(entry.getKey().Unit) + ")");
            }
        }
        Truck truck = store.activeTruckOf(driver);
        if (truck == null) {
            throw bad("Supir " + fullName(driver) + " belum memiliki truk aktif");
        }
        if (truck.TruckStatus == TruckStatus.RUSAK || truck.TruckStatus == TruckStatus.DALAM_PERBAIKAN) {
            throw bad("Truk " + truck.TruckName + " sedang " + (truck.TruckStatus == TruckStatus.RUSAK ? "rusak" : "dalam perbaikan"));
        }
        Date now = new Date();
        for (CreateDriverTask item : items) {
            OrderExpense expense = store.get(OrderExpense.class, item.OrderExpenseId);
            DriverTask task = new DriverTask();
            task.DriverTaskId = item.DriverTaskId != null ? item.DriverTaskId : UUID.randomUUID();
            task.ParentDriverTaskId = item.ParentDriverTaskId;
            task.TaskDate = now;
            task.Status = "Menunggu Keberangkatan";
            task.UpdatedAt = now;
            task.UpdatedBy = r.user.UserId;
            task.User = driver;
            task.Order = expense.Order;
            task.OrderExpense = expense;
            task.MainExpenseGroup = store.get(MainExpenseGroup.class, item.MainExpenseGroupId);
            task.ExpenseGroup = store.get(ExpenseGroup.class, item.ExpenseGroupId);
            task.ExpenseGroupDetail = store.get(ExpenseGroupDetail.class, item.ExpenseGroupDetailId);
            task.Truck = truck;
            task.Quantity = item.Quantity;
            task.Unit = isEmpty(item.Unit) ? expense.Unit : item.Unit;
            task.ItemName = expense.Order.CustomerRoute == null ? null : expense.Order.CustomerRoute.Comodity;
            task.Amount = item.Amount;
            task.AdditionalAmount = item.AdditionalAmount;
            task.AdditionalDescription = nzs(item.AdditionalDescription);
            task.TotalAmount = item.TotalAmount > 0 ? item.TotalAmount : item.Amount + item.AdditionalAmount;
            task.CustomerPrice = item.CustomerPrice;
            task.ContainerNo1 = "";
            task.SealNo1 = "";
            task.ContainerNo2 = "";
            task.SealNo2 = "";
            task.LastLatitude = 0;
            task.LastLongitude = 0;
            store.put(task);
            createWaypoints(task, expense.OrderDetail);
            notify(driver, "DriverTask", task.DriverTaskId, "Create", "Order Baru",
                    "Anda mendapat order " + expense.Order.OrderNo + " dengan truk " + truck.TruckName + " dari " + fullName(r.user) + ".");
        }
        if (truck.TruckStatus == TruckStatus.AKTIF || truck.TruckStatus == null) {
            truck.TruckStatus = TruckStatus.MEMULAI_ORDER;
        }
        return driver;
    }

    /** The task's waypoints: the order detail's route, first one in progress, with the fees of its price. */
    private void createWaypoints(DriverTask task, OrderDetail detail) {
        List<OrderRouteWaypoint> route = views.routeWaypointsOf(detail);
        boolean first = true;
        for (OrderRouteWaypoint orderWaypoint : route) {
            CustomerRouteWaypoint source = orderWaypoint.CustomerRouteWaypoint;
            if (source == null) {
                continue;
            }
            DriverTaskWaypoint waypoint = new DriverTaskWaypoint();
            waypoint.DriverTaskWaypointId = UUID.randomUUID();
            waypoint.DriverTask = task;
            copyWaypoint(waypoint, source, feeFor(source, detail));
            waypoint.DriverTaskWaypointStatus = first ? DriverTaskWaypointStatus.IN_PROGRESS : DriverTaskWaypointStatus.NOT_STARTED;
            waypoint.DriverTaskWaypointStatusType = DriverTaskWaypointStatusType.GOING_IN;
            first = false;
            store.put(waypoint);
        }
    }

    private CustomerRouteWaypointFee feeFor(CustomerRouteWaypoint waypoint, OrderDetail detail) {
        for (CustomerRouteWaypointFee fee : store.all(CustomerRouteWaypointFee.class)) {
            if (fee.CustomerRouteWaypoint == waypoint && detail != null && fee.CustomerRoutePrice == detail.CustomerRoutePrice) {
                return fee;
            }
        }
        return null;
    }

    private static void copyWaypoint(DriverTaskWaypoint target, CustomerRouteWaypoint source, CustomerRouteWaypointFee fee) {
        target.Latitude = source.Latitude;
        target.Longitude = source.Longitude;
        target.Address = source.Address;
        target.Location = source.Location;
        target.StatusIn = source.StatusIn;
        target.StatusOut = source.StatusOut;
        target.SourceDestinationType = source.SourceDestinationType == null ? SourceDestinationType.NONE : source.SourceDestinationType;
        target.RouteType = source.RouteType == null ? RouteType.INTERNAL_ON_GOING : source.RouteType;
        target.Distance = source.Distance;
        target.Vendor = source.Vendor;
        target.Sequence = source.Sequence;
        target.Name = source.Name;
        target.CustomerRoute = source.CustomerRoute;
        target.CustomerRouteWaypoint = source;
        target.CustomerRouteWaypointFee = fee;
        if (fee != null) {
            target.FeeBBM = fee.FeeBBM;
            target.FeeBuruh = fee.FeeBuruh;
            target.FeeUangTol = fee.FeeUangTol;
            target.FeeUangJajal = fee.FeeUangJajal;
            target.FeeUangKawal = fee.FeeUangKawal;
            target.FeeCombo = fee.FeeCombo;
            target.FeeOthers = fee.FeeOthers;
        }
    }

    /** Completes the next waypoint of a running task and answers the task as it is now. */
    private Reply completeWaypoint(Request r) {
        DriverTaskWaypoint waypoint = found(store.get(DriverTaskWaypoint.class, uuidQuery(r, "driverTaskWaypointId", true)),
                "Titik rute tidak ditemukan");
        DriverTask task = waypoint.DriverTask;
        if (task == null || waypoint.IsDeleted) {
            throw notFound("Titik rute tidak ditemukan");
        }
        if (TitanStore.isSupir(r.user) && task.User != r.user) {
            throw bad("Perjalanan ini bukan milik anda");
        }
        checkRunning(task);
        UUID truckId = uuidQuery(r, "truckId", false);
        if (truckId != null && (task.Truck == null || !truckId.equals(task.Truck.TruckId))) {
            throw bad("Truk tidak sesuai dengan perjalanan ini");
        }
        if (waypoint.DriverTaskWaypointStatus == DriverTaskWaypointStatus.COMPLETED) {
            throw bad("Titik " + waypoint.Name + " sudah diselesaikan");
        }
        List<DriverTaskWaypoint> waypoints = views.waypointsOf(task);
        int index = waypoints.indexOf(waypoint);
        for (int i = 0; i < index; i++) {
            if (waypoints.get(i).DriverTaskWaypointStatus != DriverTaskWaypointStatus.COMPLETED) {
                throw bad("Selesaikan titik " + waypoints.get(i).Name + " terlebih dahulu");
            }
        }
        waypoint.DriverTaskWaypointStatus = DriverTaskWaypointStatus.COMPLETED;
        waypoint.DriverTaskWaypointStatusType = DriverTaskWaypointStatusType.GOING_OUT;
        boolean allDone = index == waypoints.size() - 1;
        if (!allDone) {
            DriverTaskWaypoint next = waypoints.get(index + 1);
            next.DriverTaskWaypointStatus = DriverTaskWaypointStatus.IN_PROGRESS;
            next.DriverTaskWaypointStatusType = DriverTaskWaypointStatusType.GOING_IN;
        }
        task.LastLatitude = waypoint.Latitude;
        task.LastLongitude = waypoint.Longitude;
        task.Status = allDone ? "Sampai Tujuan" : "Dalam Perjalanan";
        task.UpdatedAt = new Date();
        task.UpdatedBy = r.user.UserId;
        if (task.Truck != null) {
            task.Truck.TruckStatus = TruckStatus.DALAM_PENGERJAAN_ORDER;
        }
        return json(views.driverTask(task));
    }

    /** Hands in the surat jalan: the task is finished with its delivery number, photo and expenses. */
    private Reply uploadSuratJalan(Request r) {
        UpdateDriverTask body = body(r, UpdateDriverTask.class);
        DriverTask task = found(store.get(DriverTask.class, body.DriverTaskId), "Perjalanan tidak ditemukan");
        checkOrder(task.Order, body.OrderId);
        if (task.IsCompleted) {
            throw bad("Surat jalan perjalanan ini sudah diunggah");
        }
        checkRunning(task);
        for (DriverTaskWaypoint waypoint : views.waypointsOf(task)) {
            if (waypoint.DriverTaskWaypointStatus != DriverTaskWaypointStatus.COMPLETED) {
                throw bad("Rute " + waypoint.Name + " belum diselesaikan");
            }
        }
        String deliveryOrderNo = nzs(body.DeliveryOrderNo).trim();
        if (deliveryOrderNo.isEmpty()) {
            throw bad("Nomor Surat Jalan harus diisi");
        }
        for (DriverTask other : store.all(DriverTask.class)) {
            if (other != task && !other.IsCanceled && other.DeliveryOrderNo != null && other.DeliveryOrderNo.trim().equalsIgnoreCase(deliveryOrderNo)) {
                throw bad("Nomor Surat Jalan " + deliveryOrderNo + " sudah digunakan");
            }
        }
        if (body.Quantity <= 0) {
            throw bad("Quantity harus diisi");
        }
        if (isEmpty(body.ImageContent)) {
            throw bad("Foto surat jalan harus diisi");
        }
        byte[] image = decode(body.ImageContent, "Foto surat jalan tidak valid");
        List<DriverTaskAdditionalFee> fees = new ArrayList<>();
        Set<String> claimed = new HashSet<>();
        Date now = new Date();
        for (CreateDriverTaskAdditionalFee item : nz(body.DriverTaskAdditionalFees)) {
            FeeType feeType = store.get(FeeType.class, item.FeeTypeId);
            if (feeType == null) {
                throw bad("Jenis biaya di pengeluaran tidak valid");
            }
            if (item.Amount == 0) {
                throw bad("Jumlah di pengeluaran harus diisi");
            }
            if (isEmpty(item.Description)) {
                throw bad("Deskripsi di pengeluaran harus diisi");
            }
            String previous = item.PreviousDeliveryOrderNo == null ? null : item.PreviousDeliveryOrderNo.trim();
            if (!isEmpty(previous)) {
                if (!claimed.add(previous.toLowerCase(Locale.ROOT))) {
                    throw bad("Surat Jalan dengan No " + previous + " dipakai lebih dari sekali");
                }
                boolean known = false;
                for (DriverTask other : store.all(DriverTask.class)) {
                    if (other.IsCompleted && other.IsVerified && other.DeliveryOrderNo != null
                            && other.DeliveryOrderNo.trim().equalsIgnoreCase(previous)) {
                        known = true;
                    }
                }
                if (!known) {
                    throw bad("Surat Jalan dengan No " + previous + " tidak ditemukan");
                }
                for (DriverTaskAdditionalFee fee : store.all(DriverTaskAdditionalFee.class)) {
                    if (!fee.IsDeleted && fee.SuratJalanNo != null && fee.SuratJalanNo.trim().equalsIgnoreCase(previous)) {
                        throw bad("Surat Jalan dengan No " + previous + " sudah pernah digunakan");
                    }
                }
            }
            DriverTaskAdditionalFee fee = new DriverTaskAdditionalFee();
            fee.DriverTaskAdditionalFeeId = UUID.randomUUID();
            fee.DriverTask = task;
            fee.TransactionDate = item.TransactionDate == null ? now : item.TransactionDate;
            fee.FeeType = feeType;
            fee.SuratJalanNo = previous;
            fee.Description = item.Description;
            fee.Amount = item.Amount;
            fee.FileName = item.FileName;
            if (!isEmpty(item.ImageContent)) {
                fee.MimeType = isEmpty(item.MimeType) ? "image/jpeg" : item.MimeType;
                store.contents.put("DriverTaskAdditionalFee/" + fee.DriverTaskAdditionalFeeId,
                        new TitanStore.Content(fee.MimeType, decode(item.ImageContent, "Foto di pengeluaran tidak valid")));
            }
            fee.UpdatedAt = now;
            fee.UpdatedBy = r.user.UserId;
            fees.add(fee);
        }
        for (DriverTaskAdditionalFee fee : fees) {
            store.put(fee);
        }
        task.DeliveryOrderNo = deliveryOrderNo;
        task.Quantity = body.Quantity;
        task.ContainerNo1 = isEmpty(body.NewContainerNo1) ? nzs(body.ContainerNo1) : body.NewContainerNo1.trim();
        task.ContainerNo2 = isEmpty(body.NewContainerNo2) ? nzs(body.ContainerNo2) : body.NewContainerNo2.trim();
        task.SealNo1 = isEmpty(body.NewSealNo1) ? nzs(body.SealNo1) : body.NewSealNo1.trim();
        task.SealNo2 = isEmpty(body.NewSealNo2) ? nzs(body.SealNo2) : body.NewSealNo2.trim();
        task.IsRevo = body.IsRevo;
        task.MimeType = isEmpty(body.MimeType) ? "image/jpeg" : body.MimeType;
        task.FileName = body.FileName;
        store.contents.put("DriverTask/" + task.DriverTaskId, new TitanStore.Content(task.MimeType, image));
        task.CompleteLatitude = body.CompleteLatitude != 0 ? body.CompleteLatitude : task.LastLatitude;
        task.CompleteLongitude = body.CompleteLongitude != 0 ? body.CompleteLongitude : task.LastLongitude;
        task.IsCompleted = true;
        task.CompletedDate = now;
        task.CompletedBy = r.user;
        task.Status = "Selesai";
        task.UpdatedAt = now;
        task.UpdatedBy = r.user.UserId;
        OrderExpense expense = task.OrderExpense;
        if (expense != null && store.expenseFinished(expense) >= expense.Quantity - EPS) {
            expense.IsCompleted = true;
        }
        releaseTruck(task.Truck);
        notify(task.User, "DriverTask", task.DriverTaskId, "Complete", "Order Selesai",
                "Surat jalan " + deliveryOrderNo + " untuk order " + task.Order.OrderNo + " sudah diterima " + fullName(r.user) + ".");
        return ok();
    }

    private Reply cancelDriverTask(Request r) {
        DriverTask task = found(store.get(DriverTask.class, uuidQuery(r, "driverTaskId", true)), "Perjalanan tidak ditemukan");
        checkOrder(task.Order, uuidQuery(r, "orderId", false));
        if (task.IsCompleted) {
            throw bad("Perjalanan yang sudah selesai tidak dapat dibatalkan");
        }
        checkRunning(task);
        if (TitanStore.isKrani(r.user) && task.OrderExpense != null && task.OrderExpense.User != r.user) {
            throw bad("Order ini bukan milik anda");
        }
        task.IsCanceled = true;
        task.Status = "Dibatalkan";
        task.UpdatedAt = new Date();
        task.UpdatedBy = r.user.UserId;
        releaseTruck(task.Truck);
        notify(task.User, "DriverTask", task.DriverTaskId, "Cancel", "Order Dibatalkan",
                "Perjalanan order " + task.Order.OrderNo + " dengan truk " + (task.Truck == null ? "-" : task.Truck.TruckName)
                        + " dibatalkan oleh " + fullName(r.user) + ".");
        return ok();
    }

    /** A truck with no running task left is available again. */
    private void releaseTruck(Truck truck) {
        if (truck == null) {
            return;
        }
        boolean running = !store.where(DriverTask.class, t -> t.Truck == truck && TitanStore.isActive(t)).isEmpty();
        if (!running && (truck.TruckStatus == TruckStatus.MEMULAI_ORDER || truck.TruckStatus == TruckStatus.DALAM_PENGERJAAN_ORDER)) {
            truck.TruckStatus = TruckStatus.AKTIF;
        }
    }

    /** Replaces a running task's waypoints (a changed route); waypoint ids are kept by position. */
    private Reply updateDriverTaskWaypoint(Request r) {
        JsonObject body = jsonBody(r);
        DriverTask task = found(store.get(DriverTask.class, uuid(body, "DriverTaskId")), "Perjalanan tidak ditemukan");
        checkOrder(task.Order, uuid(body, "OrderId"));
        UUID expenseId = uuid(body, "OrderExpenseId");
        if (expenseId != null && (task.OrderExpense == null || !expenseId.equals(task.OrderExpense.OrderExpenseId))) {
            throw bad("Order expense tidak sesuai dengan perjalanan ini");
        }
        checkRunning(task);
        JsonElement list = member(body, "DriverTaskWaypoints");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw bad("Rute perjalanan tidak boleh kosong");
        }
        List<DriverTaskWaypoint> updated = new ArrayList<>();
        for (JsonElement element : list.getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            CustomerRouteWaypoint source = store.get(CustomerRouteWaypoint.class, uuid(item, "CustomerRouteWaypointId"));
            if (source == null) {
                throw bad("Rute tidak ditemukan");
            }
            DriverTaskWaypoint waypoint = new DriverTaskWaypoint();
            CustomerRouteWaypointFee fee = store.get(CustomerRouteWaypointFee.class, uuid(item, "CustomerRouteWaypointFeeId"));
            copyWaypoint(waypoint, source, fee);
            UUID routeId = uuid(item, "CustomerRouteId");
            if (routeId != null) {
                waypoint.CustomerRoute = found(store.get(CustomerRoute.class, routeId), "Rute pelanggan tidak ditemukan");
            }
            UUID vendorId = uuid(item, "VendorId");
            waypoint.Vendor = vendorId == null ? null : found(store.get(Vendor.class, vendorId), "Vendor tidak ditemukan");
            if (has(item, "Name")) {
                waypoint.Name = str(item, "Name");
            }
            if (has(item, "Address")) {
                waypoint.Address = str(item, "Address");
            }
            if (has(item, "Location")) {
                waypoint.Location = str(item, "Location");
            }
            if (has(item, "StatusIn")) {
                waypoint.StatusIn = str(item, "StatusIn");
            }
            if (has(item, "StatusOut")) {
                waypoint.StatusOut = str(item, "StatusOut");
            }
            if (has(item, "Sequence")) {
                waypoint.Sequence = (int) dbl(item, "Sequence");
            }
            if (has(item, "Latitude")) {
                waypoint.Latitude = dbl(item, "Latitude");
                waypoint.Longitude = dbl(item, "Longitude");
            }
            if (has(item, "Distance")) {
                waypoint.Distance = dbl(item, "Distance");
            }
            for (String feeName : new String[]{"FeeBBM", "FeeBuruh", "FeeUangTol", "FeeUangJajal", "FeeUangKawal", "FeeCombo", "FeeOthers"}) {
                if (has(item, feeName)) {
                    setDouble(waypoint, feeName, dbl(item, feeName));
                }
            }
            waypoint.RouteType = enumValue(RouteType.class, str(item, "RouteType"), waypoint.RouteType, "Jenis rute tidak valid");
            waypoint.SourceDestinationType = enumValue(SourceDestinationType.class, str(item, "SourceDestinationType"),
                    waypoint.SourceDestinationType, "Jenis titik tidak valid");
            waypoint.DriverTaskWaypointStatus = enumValue(DriverTaskWaypointStatus.class, str(item, "DriverTaskWaypointStatus"),
                    DriverTaskWaypointStatus.NOT_STARTED, "Status titik tidak valid");
            waypoint.DriverTaskWaypointStatusType = enumValue(DriverTaskWaypointStatusType.class, str(item, "DriverTaskWaypointStatusType"),
                    DriverTaskWaypointStatusType.GOING_IN, "Status titik tidak valid");
            updated.add(waypoint);
        }
        List<DriverTaskWaypoint> existing = views.waypointsOf(task);
        for (int i = 0; i < updated.size(); i++) {
            DriverTaskWaypoint source = updated.get(i);
            DriverTaskWaypoint target = i < existing.size() ? existing.get(i) : new DriverTaskWaypoint();
            if (target.DriverTaskWaypointId == null) {
                target.DriverTaskWaypointId = UUID.randomUUID();
            }
            target.DriverTask = task;
            copyWaypoint(target, source.CustomerRouteWaypoint, source.CustomerRouteWaypointFee);
            target.CustomerRoute = source.CustomerRoute;
            target.Vendor = source.Vendor;
            target.Name = source.Name;
            target.Address = source.Address;
            target.Location = source.Location;
            target.StatusIn = source.StatusIn;
            target.StatusOut = source.StatusOut;
            target.Sequence = source.Sequence;
            target.Latitude = source.Latitude;
            target.Longitude = source.Longitude;
            target.Distance = source.Distance;
            target.FeeBBM = source.FeeBBM;
            target.FeeBuruh = source.FeeBuruh;
            target.FeeUangTol = source.FeeUangTol;
            target.FeeUangJajal = source.FeeUangJajal;
            target.FeeUangKawal = source.FeeUangKawal;
            target.FeeCombo = source.FeeCombo;
            target.FeeOthers = source.FeeOthers;
            target.RouteType = source.RouteType;
            target.SourceDestinationType = source.SourceDestinationType;
            target.DriverTaskWaypointStatus = source.DriverTaskWaypointStatus;
            target.DriverTaskWaypointStatusType = source.DriverTaskWaypointStatusType;
            target.IsDeleted = false;
            store.put(target);
        }
        for (int i = updated.size(); i < existing.size(); i++) {
            store.remove(existing.get(i));
        }
        task.IsWaypointChanged = true;
        task.UpdatedAt = new Date();
        task.UpdatedBy = r.user.UserId;
        return ok();
    }

    // ================================================================ containers and alternative routes

    private Reply containerGrid(Request r) {
        DriverTask task = found(store.get(DriverTask.class, uuidQuery(r, "driverTaskId", true)), "Perjalanan tidak ditemukan");
        checkOrder(task.Order, uuidQuery(r, "orderId", false));
        String sequence = r.query("containerSequence");
        Integer wanted = isEmpty(sequence) ? null : intValue(sequence, "containerSequence");
        List<DriverTaskContainer> containers = store.where(DriverTaskContainer.class, c -> c.DriverTask == task
                && (wanted == null || c.ContainerSequence == wanted));
        containers.sort(Comparator.comparingInt((DriverTaskContainer c) -> c.ContainerSequence)
                .thenComparingInt(c -> c.ContainerPositionType == null ? 99 : c.ContainerPositionType.ordinal()));
        return grid(r, TitanViews.map(containers, views::container));
    }

    /** Saves container and seal numbers and the container photos of a driver task. */
    private Reply updateContainers(Request r) {
        CreateDriverTaskContainer body = body(r, CreateDriverTaskContainer.class);
        DriverTask task = found(store.get(DriverTask.class, body.DriverTaskId), "Perjalanan tidak ditemukan");
        checkOrder(task.Order, body.OrderId);
        if (task.IsCanceled) {
            throw bad("Perjalanan sudah dibatalkan");
        }
        if (isEmpty(body.ContainerNo1)) {
            throw bad("Nomor Kontainer 1 harus diisi");
        }
        ContainerType defaultType = task.OrderExpense != null && task.OrderExpense.OrderDetail != null
                && task.OrderExpense.OrderDetail.CustomerRoutePrice != null ? task.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType : null;
        List<Object[]> pending = new ArrayList<>();
        for (DriverTaskContainer item : nz(body.DriverTaskContainers)) {
            if (item.ContainerPositionType == null) {
                throw bad("Posisi foto kontainer harus diisi");
            }
            if (item.ContainerSequence != 0 && item.ContainerSequence != 1) {
                throw bad("Urutan kontainer harus 0 atau 1");
            }
            byte[] image = isEmpty(item.ContainerImageContentBase64) ? null : decode(item.ContainerImageContentBase64, "Foto kontainer tidak valid");
            DriverTaskContainer target = item.DriverTaskContainerId == null ? null : store.get(DriverTaskContainer.class, item.DriverTaskContainerId);
            if (target != null && target.DriverTask != task) {
                throw bad("Kontainer bukan milik perjalanan ini");
            }
            if (target == null) {
                for (DriverTaskContainer c : store.all(DriverTaskContainer.class)) {
                    if (c.DriverTask == task && c.ContainerSequence == item.ContainerSequence && c.ContainerPositionType == item.ContainerPositionType) {
                        target = c;
                    }
                }
            }
            pending.add(new Object[]{item, target, image});
        }
        task.ContainerNo1 = body.ContainerNo1.trim();
        task.SealNo1 = nzs(body.SealNo1).trim();
        task.ContainerNo2 = nzs(body.ContainerNo2).trim();
        task.SealNo2 = nzs(body.SealNo2).trim();
        task.UpdatedAt = new Date();
        task.UpdatedBy = r.user.UserId;
        for (Object[] p : pending) {
            DriverTaskContainer item = (DriverTaskContainer) p[0];
            DriverTaskContainer target = (DriverTaskContainer) p[1];
            byte[] image = (byte[]) p[2];
            if (target == null) {
                target = TitanViews.shallow(item);
                target.DriverTaskContainerId = item.DriverTaskContainerId != null ? item.DriverTaskContainerId : UUID.randomUUID();
            }
            target.DriverTask = task;
            ContainerType type = item.ContainerType == null ? null : store.get(ContainerType.class, item.ContainerType.ContainerTypeId);
            target.ContainerType = type != null ? type : (target.ContainerType != null ? target.ContainerType : defaultType);
            target.ContainerPositionType = item.ContainerPositionType;
            target.ContainerSequence = item.ContainerSequence;
            target.ContainerImageContent = null;
            target.ContainerImageContentBase64 = null;
            target.isChanged = false;
            if (image != null) {
                target.ContainerImageMimeType = isEmpty(item.ContainerImageMimeType) ? "image/jpeg" : item.ContainerImageMimeType;
                store.contents.put("DriverTaskContainer/" + target.DriverTaskContainerId, new TitanStore.Content(target.ContainerImageMimeType, image));
            }
            store.put(target);
        }
        for (DriverTaskContainer c : store.where(DriverTaskContainer.class, c -> c.DriverTask == task)) {
            c.ContainerNo = c.ContainerSequence == 0 ? task.ContainerNo1 : task.ContainerNo2;
            c.ContainerSealNo = c.ContainerSequence == 0 ? task.SealNo1 : task.SealNo2;
        }
        return ok();
    }

    /**
     * Alternatives for a route waypoint: the other waypoints of its group (the waypoint it is an
     * alternative of, and that one's alternatives), each with the fees of the given truck and
     * container type; waypoints without such a fee are left out.
     */
    private Reply alternativeWaypoints(Request r) {
        CustomerRouteWaypoint current = found(store.get(CustomerRouteWaypoint.class,
                uuidQuery(r, "customerRouteWaypointParentId", true)), "Titik rute tidak ditemukan");
        UUID truckTypeId = uuidQuery(r, "truckTypeId", false);
        UUID containerTypeId = uuidQuery(r, "containerTypeId", false);
        CustomerRouteWaypoint root = current.CustomerRouteWaypointParentId == null ? current
                : store.get(CustomerRouteWaypoint.class, current.CustomerRouteWaypointParentId);
        List<CustomerRouteWaypoint> group = new ArrayList<>();
        if (root != null && root != current) {
            group.add(root);
        }
        UUID rootId = root == null ? current.CustomerRouteWaypointId : root.CustomerRouteWaypointId;
        group.addAll(store.where(CustomerRouteWaypoint.class, w -> rootId.equals(w.CustomerRouteWaypointParentId) && w != current));
        List<CustomerRouteWaypoint> result = new ArrayList<>();
        for (CustomerRouteWaypoint waypoint : group) {
            CustomerRouteWaypoint view = views.waypoint(waypoint, true, truckTypeId, containerTypeId);
            if (!nz(view.CustomerRouteWaypointFees).isEmpty()) {
                result.add(view);
            }
        }
        return grid(r, result);
    }

    // ================================================================ documents

    private Reply orderDocumentFeeDetail(Request r) {
        Order order = found(store.get(Order.class, uuidPath(r, "orderId")), "Order tidak ditemukan");
        OrderDocument document = found(store.get(OrderDocument.class, uuidPath(r, "orderDocumentId")), "Dokumen tidak ditemukan");
        if (document.Order != order) {
            throw notFound("Dokumen tidak ditemukan pada order " + order.OrderNo);
        }
        OrderDocumentFeeDetail detail = feeDetailOf(document);
        if (detail == null) {
            OrderDocumentFeeDetail empty = new OrderDocumentFeeDetail();
            empty.OrderDocument = views.document(document, true);
            empty.OrderDocumentFeeAdditionals = new ArrayList<>();
            return json(empty);
        }
        return json(views.feeDetail(detail));
    }

    private OrderDocumentFeeDetail feeDetailOf(OrderDocument document) {
        for (OrderDocumentFeeDetail detail : store.all(OrderDocumentFeeDetail.class)) {
            if (detail.OrderDocument == document && !detail.IsDeleted) {
                return detail;
            }
        }
        return null;
    }

    /** Adds or changes an order document with its fee and the fee's extra costs; answers the document. */
    private Reply uploadDocument(Request r) {
        if (!TitanStore.isKraniRcOrExim(r.user)) {
            throw bad("Hanya krani RC atau Exim yang dapat mengunggah dokumen");
        }
        UpdateOrderDocumentFee body = body(r, UpdateOrderDocumentFee.class);
        Order order = found(store.get(Order.class, body.OrderId), "Order tidak ditemukan");
        if (nz(body.OrderDocumentFeeDetails).isEmpty()) {
            throw bad("Detail dokumen harus diisi");
        }
        OrderDocumentFee fee = null;
        if (body.OrderDocumentFeeId != null) {
            fee = found(store.get(OrderDocumentFee.class, body.OrderDocumentFeeId), "Biaya dokumen tidak ditemukan");
            if (fee.Order != order) {
                throw bad("Biaya dokumen bukan milik order " + order.OrderNo);
            }
            if (fee.IsVerified) {
                throw bad("Biaya dokumen " + fee.TransactionNo + " sudah diverifikasi dan tidak dapat diubah");
            }
        }
        Date now = new Date();
        OrderDocument answer = null;
        for (CreateOrderDocumentFeeDetail item : body.OrderDocumentFeeDetails) {
            UpdateOrderDocument d = item.OrderDocument;
            if (d == null) {
                throw bad("Dokumen harus diisi");
            }
            FeeType feeType = store.get(FeeType.class, d.FeeTypeId);
            if (feeType == null || !feeType.IsDocument) {
                throw bad("Jenis Dokumen tidak valid");
            }
            if (isEmpty(d.DocumentName)) {
                throw bad("Nama Dokumen harus diisi");
            }
            if (isEmpty(d.DocumentNumber)) {
                throw bad("Nomor Dokumen harus diisi");
            }
            if (item.Amount < 0) {
                throw bad("Biaya tidak boleh negatif");
            }
            OrderDocument document = null;
            if (d.OrderDocumentId != null) {
                document = store.get(OrderDocument.class, d.OrderDocumentId);
                if (document != null && document.Order != order) {
                    throw bad("Dokumen bukan milik order " + order.OrderNo);
                }
                if (document != null && document.IsVerified) {
                    throw bad("Dokumen " + document.DocumentName + " sudah diverifikasi dan tidak dapat diubah");
                }
            }
            byte[] content = isEmpty(d.DocumentContent) ? null : decode(d.DocumentContent, "File dokumen tidak valid");
            if (content == null && (document == null || !store.contents.containsKey("OrderDocument/" + document.OrderDocumentId))) {
                throw bad("Foto Dokumen harus diisi");
            }
            List<OrderDocumentFeeAdditional> additionals = new ArrayList<>();
            List<byte[]> additionalContents = new ArrayList<>();
            for (CreateOrderDocumentFeeAdditional a : nz(item.OrderDocumentFeeAdditionals)) {
                FeeType additionalType = store.get(FeeType.class, a.FeeTypeId);
                if (additionalType == null || additionalType.IsDocument) {
                    throw bad("Jenis Biaya tidak valid");
                }
                if (a.Amount == 0) {
                    throw bad("Amount harus diisi");
                }
                if (isEmpty(a.Description)) {
                    throw bad("Deskripsi harus diisi");
                }
                OrderDocumentFeeAdditional additional = new OrderDocumentFeeAdditional();
                additional.OrderDocumentFeeAdditionalId = a.OrderDocumentFeeAdditionalId != null
                        && store.get(OrderDocumentFeeAdditional.class, a.OrderDocumentFeeAdditionalId) == null
                        ? a.OrderDocumentFeeAdditionalId : UUID.randomUUID();
                additional.TransactionDate = a.TransactionDate == null ? now : a.TransactionDate;
                additional.FeeType = additionalType;
                additional.Description = a.Description;
                additional.Amount = a.Amount;
                additional.MimeType = isEmpty(a.DocumentContent) ? null : (isEmpty(a.MimeType) ? "image/jpeg" : a.MimeType);
                additional.UpdatedAt = now;
                additional.UpdatedBy = r.user.UserId;
                additionals.add(additional);
                additionalContents.add(isEmpty(a.DocumentContent) ? null : decode(a.DocumentContent, "Foto di Pengeluaran tidak valid"));
            }
            if (fee == null) {
                fee = openFeeOf(order, r.user);
            }
            if (document == null) {
                document = new OrderDocument();
                document.OrderDocumentId = d.OrderDocumentId != null ? d.OrderDocumentId : UUID.randomUUID();
                document.Order = order;
            }
            document.FeeType = feeType;
            document.DocumentName = d.DocumentName.trim();
            document.DocumentType = isEmpty(d.DocumentType) ? feeType.FeeTypeName : d.DocumentType;
            document.DocumentNumber = d.DocumentNumber.trim();
            document.ReleaseDate = d.ReleaseDate;
            document.ExpiryDate = d.ExpiryDate;
            document.EndDate = d.EndDate;
            document.Notification = d.Notification;
            document.IsVerified = false;
            document.UploadDate = now;
            if (content != null) {
                document.MimeType = isEmpty(d.MimeType) ? "image/jpeg" : d.MimeType;
                document.DocumentFileName = isEmpty(d.DocumentFileName) ? document.DocumentNumber : d.DocumentFileName;
                store.contents.put("OrderDocument/" + document.OrderDocumentId, new TitanStore.Content(document.MimeType, content));
            }
            store.put(document);
            OrderDocumentFeeDetail detail = feeDetailOf(document);
            if (detail == null) {
                detail = new OrderDocumentFeeDetail();
                detail.OrderDocumentFeeDetailId = item.OrderDocumentFeeDetailId != null
                        && store.get(OrderDocumentFeeDetail.class, item.OrderDocumentFeeDetailId) == null
                        ? item.OrderDocumentFeeDetailId : UUID.randomUUID();
                detail.OrderDocument = document;
            }
            for (OrderDocumentFeeAdditional old : nz(detail.OrderDocumentFeeAdditionals)) {
                store.remove(old);
                store.contents.remove("OrderDocumentFeeAdditional/" + old.OrderDocumentFeeAdditionalId);
            }
            detail.OrderDocumentFee = fee;
            detail.Amount = item.Amount;
            detail.Description = nzs(item.Description);
            detail.IsTransfer = item.IsTransfer && TitanStore.FEE_DOKUMEN_JAMINAN_KONTAINER.equals(feeType.FeeTypeId);
            detail.IsDeleted = item.IsDeleted;
            detail.UpdatedAt = now;
            detail.UpdatedBy = r.user.UserId;
            detail.OrderDocumentFeeAdditionals = new ArrayList<>();
            for (int i = 0; i < additionals.size(); i++) {
                OrderDocumentFeeAdditional additional = additionals.get(i);
                additional.OrderDocumentFee = fee;
                store.put(additional);
                if (additionalContents.get(i) != null) {
                    store.contents.put("OrderDocumentFeeAdditional/" + additional.OrderDocumentFeeAdditionalId,
                            new TitanStore.Content(additional.MimeType, additionalContents.get(i)));
                }
                detail.OrderDocumentFeeAdditionals.add(additional);
            }
            store.put(detail);
            answer = document;
        }
        recomputeFee(fee);
        fee.IsVerified = false;
        fee.UpdatedAt = now;
        fee.UpdatedBy = r.user.UserId;
        return json(views.document(answer, false));
    }

    /** The unverified fee this user is filling for the order, or a new one. */
    private OrderDocumentFee openFeeOf(Order order, User user) {
        for (OrderDocumentFee fee : store.all(OrderDocumentFee.class)) {
            if (fee.Order == order && fee.User == user && !fee.IsVerified && !fee.IsDeleted) {
                return fee;
            }
        }
        OrderDocumentFee fee = new OrderDocumentFee();
        fee.OrderDocumentFeeId = UUID.randomUUID();
        fee.Order = order;
        fee.TransactionNo = nextNumber("DF", OrderDocumentFee.class);
        fee.TransactionDate = new Date();
        fee.PaymentMethod = "Cash";
        fee.Description = "Biaya dokumen " + order.OrderNo;
        fee.User = user;
        store.put(fee);
        return fee;
    }

    private void recomputeFee(OrderDocumentFee fee) {
        double total = 0;
        for (OrderDocumentFeeDetail detail : store.all(OrderDocumentFeeDetail.class)) {
            if (detail.OrderDocumentFee == fee && !detail.IsDeleted) {
                total += detail.Amount;
                for (OrderDocumentFeeAdditional additional : nz(detail.OrderDocumentFeeAdditionals)) {
                    total += additional.Amount;
                }
            }
        }
        fee.Amount = total;
    }

    /** Fee types, filtered by GL type ("KRANI", "EXIM"...), document flag and product. */
    private Reply feeTypes(Request r) {
        String glType = r.query("gLType");
        String isDocument = r.query("isDocument");
        String productId = r.query("productid");
        Set<FeeType> ofProduct = null;
        if (!isEmpty(productId)) {
            UUID id = uuidValue(productId, "productid");
            ofProduct = new HashSet<>();
            for (biz.fendalio.titan.common.entity.CustomerRouteFee routeFee : store.all(biz.fendalio.titan.common.entity.CustomerRouteFee.class)) {
                if (routeFee.CustomerRoute != null && routeFee.CustomerRoute.Product != null && id.equals(routeFee.CustomerRoute.Product.ProductId)) {
                    ofProduct.add(routeFee.FeeType);
                }
            }
        }
        Boolean document = isEmpty(isDocument) ? null : Boolean.valueOf(isDocument.trim());
        Set<FeeType> productFees = ofProduct;
        List<FeeType> list = store.where(FeeType.class, f -> !f.IsDeleted
                && (isEmpty(glType) || (f.GLType != null && f.GLType.name().equalsIgnoreCase(glType.trim())))
                && (document == null || f.IsDocument == document)
                && (productFees == null || f.IsDocument || productFees.contains(f)));
        list.sort(Comparator.comparing((FeeType f) -> !f.IsDocument).thenComparing(f -> nzs(f.FeeTypeName)));
        return json(TitanViews.map(list, TitanViews::shallow));
    }

    // ================================================================ notifications

    private List<UserNotification> notificationsOf(User user) {
        return store.where(UserNotification.class, n -> n.User == user);
    }

    private Reply unreadCount(Request r) {
        int count = 0;
        for (UserNotification notification : notificationsOf(r.user)) {
            if (!notification.IsRead) {
                count++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("UnReadCount", count);
        return Reply.json(gson, out);
    }

    private Reply notifications(Request r) {
        List<UserNotification> list = notificationsOf(r.user);
        list.sort(Comparator.comparing((UserNotification n) -> n.MessageDate, Comparator.nullsLast(Comparator.reverseOrder())));
        return json(TitanViews.map(list, views::notification));
    }

    private Reply deleteNotification(Request r) {
        UserNotification notification = store.get(UserNotification.class, uuidQuery(r, "UserNotificationId", true));
        if (notification == null || notification.User != r.user) {
            throw notFound("Notifikasi tidak ditemukan");
        }
        store.remove(notification);
        return ok();
    }

    /** Marks one notification read, or all of the user's when no id is given. */
    private Reply markNotificationRead(Request r) {
        UUID id = uuidQuery(r, "UserNotificationId", false);
        if (id == null) {
            for (UserNotification notification : notificationsOf(r.user)) {
                notification.IsRead = true;
            }
            return ok();
        }
        UserNotification notification = store.get(UserNotification.class, id);
        if (notification == null || notification.User != r.user) {
            throw notFound("Notifikasi tidak ditemukan");
        }
        notification.IsRead = true;
        return ok();
    }

    private void notify(User user, String objectType, UUID objectId, String action, String header, String message) {
        if (user == null) {
            return;
        }
        UserNotification notification = new UserNotification();
        notification.UserNotificationId = UUID.randomUUID();
        notification.ObjectType = objectType;
        notification.ObjectId = objectId;
        notification.ObjectAction = action;
        notification.MessageHeader = header;
        notification.Message = message;
        notification.MessageDate = new Date();
        notification.User = user;
        store.put(notification);
    }

    // ================================================================ uang jalan, titipan, loans

    /** The signed-in krani's uang jalan groups (received or not, own or entrusted). */
    private Reply mainExpenseGroupGrid(Request r) {
        List<MainExpenseGroup> groups = store.where(MainExpenseGroup.class, m -> m.User == r.user && !m.IsDeleted);
        return grid(r, TitanViews.map(groups, views::mainGroup));
    }

    /** Entrusts uang jalan to another krani for trips of an order he took. */
    private Reply giveTitipan(Request r) {
        CreateMainExpenseGroupTitipan body = body(r, CreateMainExpenseGroupTitipan.class);
        if (!TitanStore.isKrani(r.user)) {
            throw bad("Hanya krani yang dapat menitipkan uang jalan");
        }
        User target = store.get(User.class, body.UserId);
        if (target == null || !TitanStore.isKrani(target) || !target.IsActive) {
            throw bad("Krani tujuan tidak ditemukan");
        }
        if (target == r.user) {
            throw bad("Tidak dapat menitipkan uang jalan kepada diri sendiri");
        }
        if (!isEmpty(body.Password) && !body.Password.equals(store.passwords.get(r.user.UserId))) {
            throw bad("Password salah");
        }
        if (nz(body.ExpenseGroups).isEmpty()) {
            throw bad("Order harus dipilih");
        }
        if (body.TotalAmount <= 0) {
            throw bad("Jumlah titipan harus lebih dari 0");
        }
        Map<OrderExpense, Double> trips = new HashMap<>();
        Map<CreateExpenseGroupDetail, Double> detailTrips = new HashMap<>();
        for (CreateExpenseGroup group : body.ExpenseGroups) {
            if (nz(group.ExpenseGroupDetails).isEmpty()) {
                throw bad("Order harus dipilih");
            }
            for (CreateExpenseGroupDetail detail : group.ExpenseGroupDetails) {
                OrderExpense expense = store.get(OrderExpense.class, detail.OrderExpenseId);
                if (expense == null) {
                    throw bad("Order tidak ditemukan");
                }
                checkOrder(expense.Order, detail.OrderId);
                if (expense.User != target) {
                    throw bad("Order " + expense.Order.OrderNo + " bukan milik " + fullName(target));
                }
                double t = expense.QuantityTrip > 0 ? detail.Quantity / expense.QuantityTrip : 0;
                if (t <= 0) {
                    throw bad("Jumlah Trip harus diisi");
                }
                trips.merge(expense, t, Double::sum);
                detailTrips.put(detail, t);
            }
        }
        for (Map.Entry<OrderExpense, Double> entry : trips.entrySet()) {
            double left = entry.getKey().Trip - store.fundedTrips(entry.getKey());
            if (entry.getValue() > left + EPS) {
                throw bad("Jumlah Trip melebihi dari yang tersedia (sisa " + number(Math.max(0, left)) + " trip untuk order "
                        + entry.getKey().Order.OrderNo + ")");
            }
        }
        Date now = new Date();
        MainExpenseGroup main = new MainExpenseGroup();
        main.MainExpenseGroupId = UUID.randomUUID();
        main.TransactionDate = body.TransactionDate == null ? now : body.TransactionDate;
        main.TransactionNo = isEmpty(body.TransactionNo) ? nextNumber("TTP", MainExpenseGroup.class) : body.TransactionNo.trim();
        main.User = target;
        main.TotalAmount = body.TotalAmount;
        main.BankName = nzs(body.BankName);
        main.BankAccountName = nzs(body.BankAccountName);
        main.BankAccountNumber = nzs(body.BankAccountNumber);
        main.IsEntrust = body.IsEntrust;
        main.IsReceived = false;
        main.Description = body.Description;
        main.PaymentMethod = isEmpty(body.PaymentMethod) ? "Cash" : body.PaymentMethod;
        main.ExpenseGroups = new ArrayList<>();
        for (CreateExpenseGroup g : body.ExpenseGroups) {
            ExpenseGroup group = new ExpenseGroup();
            group.ExpenseGroupId = UUID.randomUUID();
            User groupUser = store.get(User.class, g.UserId);
            group.User = groupUser != null ? groupUser : target;
            group.ExpenseGroupDate = g.ExpenseGroupDate == null ? main.TransactionDate : g.ExpenseGroupDate;
            group.TektokAmount = g.TektokAmount;
            group.AdditionalAmount = g.AdditionalAmount;
            group.Amount = g.Amount;
            group.TotalAmount = g.TotalAmount;
            group.IsEntrust = g.IsEntrust;
            User entrustUser = store.get(User.class, g.EntrustUserId);
            group.EntrustUser = entrustUser != null ? entrustUser : (g.IsEntrust ? r.user : null);
            group.IsLinkedTrip = g.IsLinkedTrip;
            group.LinkedTripName = nzs(g.LinkedTripName);
            group.ExpenseGroupDetails = new ArrayList<>();
            for (CreateExpenseGroupDetail d : g.ExpenseGroupDetails) {
                ExpenseGroupDetail detail = new ExpenseGroupDetail();
                detail.ExpenseGroupDetailId = UUID.randomUUID();
                detail.OrderExpense = store.get(OrderExpense.class, d.OrderExpenseId);
                detail.ParentExpenseGroupDetailId = d.ParentExpenseGroupDetailId;
                detail.IsCanceled = d.IsCanceled;
                store.put(detail);
                store.detailTrips.put(detail.ExpenseGroupDetailId, detailTrips.get(d));
                group.ExpenseGroupDetails.add(detail);
            }
            store.put(group);
            main.ExpenseGroups.add(group);
        }
        store.put(main);
        for (OrderExpense expense : trips.keySet()) {
            expense.IsUangJalanCreated = store.fundedTrips(expense) >= expense.Trip - EPS;
        }
        notify(target, "MainExpenseGroup", main.MainExpenseGroupId, "Create", "Titipan Uang Jalan",
                fullName(r.user) + " menitipkan uang jalan " + main.TransactionNo + " sebesar " + rupiah(main.TotalAmount)
                        + ". Mohon kontak " + fullName(r.user) + " untuk penerimaan UJ titipan Anda.");
        ResponseTransactionNumber answer = new ResponseTransactionNumber();
        answer.Message = "Titipan berhasil dibuat";
        answer.TransactionNo = main.TransactionNo;
        return json(answer);
    }

    /** Confirms that the uang jalan of a group reached its krani; needs his password (401 when wrong). */
    private Reply updateIsReceive(Request r) {
        MainExpenseGroup main = found(store.get(MainExpenseGroup.class, uuidPath(r, "mainExpenseGroupId")), "Uang jalan tidak ditemukan");
        if (main.IsDeleted) {
            throw notFound("Uang jalan tidak ditemukan");
        }
        if (main.User != r.user) {
            throw bad("Uang jalan " + main.TransactionNo + " bukan milik anda");
        }
        String password = gson.fromJson(r.body, String.class);
        if (password == null || !password.equals(store.passwords.get(r.user.UserId))) {
            throw new ApiError(401, "Password salah");
        }
        if (main.IsReceived) {
            throw bad("Uang jalan " + main.TransactionNo + " sudah diterima sebelumnya");
        }
        main.IsReceived = true;
        Set<User> told = new HashSet<>();
        for (ExpenseGroup group : nz(main.ExpenseGroups)) {
            if (group.IsEntrust && group.EntrustUser != null && group.EntrustUser != r.user && told.add(group.EntrustUser)) {
                notify(group.EntrustUser, "MainExpenseGroup", main.MainExpenseGroupId, "Receive", "Titipan Diterima",
                        "Titipan uang jalan " + main.TransactionNo + " sudah diterima " + fullName(r.user) + ".");
            }
        }
        return ok();
    }

    /** Loans owed to the user (he lent): not settled yet. */
    private Reply piutang(Request r) {
        User user = loanUser(r);
        List<ExpenseLoan> loans = store.where(ExpenseLoan.class, l -> !l.IsDeleted && !store.isSettled(l) && l.User == user);
        return grid(r, TitanViews.map(loans, views::loan));
    }

    /** Loans the user owes (charged to his uang jalan group): not settled yet. */
    private Reply hutang(Request r) {
        User user = loanUser(r);
        List<ExpenseLoan> loans = store.where(ExpenseLoan.class, l -> !l.IsDeleted && !store.isSettled(l)
                && l.MainExpenseGroup != null && l.MainExpenseGroup.User == user);
        return grid(r, TitanViews.map(loans, views::loan));
    }

    private User loanUser(Request r) {
        UUID userId = uuidQuery(r, "userId", false);
        return userId == null ? r.user : found(store.get(User.class, userId), "User tidak ditemukan");
    }

    /** Pays (part of) a loan; the lender still has to confirm it. Answers what is left to pay. */
    private Reply payLoan(Request r) {
        CreateExpenseLoanPayment body = body(r, CreateExpenseLoanPayment.class);
        ExpenseLoan loan = found(store.get(ExpenseLoan.class, body.ExpenseLoanId), "Hutang tidak ditemukan");
        if (loan.IsDeleted) {
            throw notFound("Hutang tidak ditemukan");
        }
        User borrower = loan.MainExpenseGroup == null ? null : loan.MainExpenseGroup.User;
        if (borrower != r.user) {
            throw bad("Hutang ini bukan milik anda");
        }
        double remaining = loan.Amount - loan.TotalPayment;
        if (remaining <= EPS) {
            throw bad("Hutang ini sudah lunas");
        }
        if (body.PaymentAmount <= 0) {
            throw bad("Jumlah pembayaran harus lebih dari 0");
        }
        if (body.PaymentAmount > remaining + EPS) {
            throw bad("Jumlah pembayaran melebihi sisa hutang (" + rupiah(remaining) + ")");
        }
        Date now = new Date();
        ExpenseLoanPayment payment = new ExpenseLoanPayment();
        payment.ExpenseLoanPaymentId = UUID.randomUUID();
        payment.User = r.user;
        payment.ExpenseLoan = loan;
        payment.PaymentAmount = body.PaymentAmount;
        payment.UpdatedAt = now;
        payment.UpdatedBy = r.user.UserId;
        store.put(payment);
        loan.ExpenseLoanPayments = mutable(loan.ExpenseLoanPayments);
        loan.ExpenseLoanPayments.add(payment);
        loan.TotalPayment += body.PaymentAmount;
        loan.IsPaid = loan.TotalPayment >= loan.Amount - EPS;
        loan.UpdatedAt = now;
        loan.UpdatedBy = r.user.UserId;
        notify(loan.User, "ExpenseLoanPayment", payment.ExpenseLoanPaymentId, "Create", "Pembayaran Hutang",
                fullName(r.user) + " membayar hutang " + rupiah(body.PaymentAmount) + ", menunggu verifikasi Anda.");
        JsonObject out = new JsonObject();
        out.addProperty("SisaHutang", Math.max(0, loan.Amount - loan.TotalPayment));
        return Reply.json(gson, out);
    }

    /** The lender confirms he received a payment; a fully paid and confirmed loan is settled. */
    private Reply verifyLoanPayment(Request r) {
        ExpenseLoanPayment payment = found(store.get(ExpenseLoanPayment.class, uuidPath(r, "expenseLoanPaymentId")), "Pembayaran tidak ditemukan");
        ExpenseLoan loan = payment.ExpenseLoan;
        if (payment.IsDeleted || loan == null) {
            throw notFound("Pembayaran tidak ditemukan");
        }
        if (loan.User != r.user) {
            throw bad("Hanya pemberi pinjaman yang dapat memverifikasi pembayaran ini");
        }
        if (store.verifiedPayments.contains(payment.ExpenseLoanPaymentId)) {
            throw bad("Pembayaran ini sudah diverifikasi");
        }
        store.verifiedPayments.add(payment.ExpenseLoanPaymentId);
        Date now = new Date();
        payment.UpdatedAt = now;
        payment.UpdatedBy = r.user.UserId;
        loan.UpdatedAt = now;
        loan.UpdatedBy = r.user.UserId;
        notify(payment.User, "ExpenseLoanPayment", payment.ExpenseLoanPaymentId, "Verify", "Pembayaran Diverifikasi",
                "Pembayaran hutang " + rupiah(payment.PaymentAmount) + " kepada " + fullName(r.user) + " sudah diverifikasi.");
        return json(views.payment(payment));
    }

    // ================================================================ content

    private Reply truckImageContent(Request r) {
        return content("TruckImage/" + uuidPath(r, "truckImageId"), "Gambar truk tidak ditemukan");
    }

    private Reply containerContent(Request r) {
        DriverTaskContainer container = found(store.get(DriverTaskContainer.class, uuidPath(r, "driverTaskContainerId")), "Foto kontainer tidak ditemukan");
        UUID orderId = uuidPath(r, "orderId");
        if (container.DriverTask == null || container.DriverTask.Order == null || !container.DriverTask.Order.OrderId.equals(orderId)) {
            throw notFound("Foto kontainer tidak ditemukan");
        }
        return content("DriverTaskContainer/" + container.DriverTaskContainerId, "Foto kontainer tidak ditemukan");
    }

    private Reply orderMainDocumentContent(Request r) {
        Order order = found(store.get(Order.class, uuidPath(r, "orderId")), "Order tidak ditemukan");
        return content("Order/" + order.OrderId, "Dokumen order belum tersedia");
    }

    private Reply orderDocumentContent(Request r) {
        OrderDocument document = found(store.get(OrderDocument.class, uuidPath(r, "orderDocumentId")), "Dokumen tidak ditemukan");
        UUID orderId = uuidPath(r, "orderId");
        if (document.Order == null || !document.Order.OrderId.equals(orderId)) {
            throw notFound("Dokumen tidak ditemukan");
        }
        return content("OrderDocument/" + document.OrderDocumentId, "Dokumen belum tersedia");
    }

    private Reply content(String key, String missing) {
        TitanStore.Content content = store.contents.get(key);
        if (content == null) {
            throw notFound(missing);
        }
        return Reply.bytes(content.mimeType, content.bytes);
    }

    // ================================================================ checks

    private static void checkOrder(Order order, UUID orderId) {
        if (orderId != null && (order == null || !orderId.equals(order.OrderId))) {
            throw bad("Data tidak sesuai dengan order yang dipilih");
        }
    }

    private static void checkActive(Order order) {
        if (order == null || order.IsDeleted || order.Status != OrderStatus.ACTIVE) {
            throw bad("Order " + (order == null ? "" : order.OrderNo) + " sudah tidak aktif");
        }
    }

    private static void checkRunning(DriverTask task) {
        if (task.IsCanceled || task.IsDeleted) {
            throw bad("Perjalanan sudah dibatalkan");
        }
        if (task.IsCompleted) {
            throw bad("Perjalanan sudah selesai");
        }
    }

    /** A krani may change only the order expenses he took. */
    private static void checkOwner(Request r, OrderExpense expense) {
        if (expense.User != r.user) {
            throw bad("Order ini diambil oleh " + fullName(expense.User) + ", bukan oleh anda");
        }
    }

    private static ApiError bad(String message) {
        return new ApiError(400, message);
    }

    private static ApiError notFound(String message) {
        return new ApiError(404, message);
    }

    private static <T> T found(T value, String message) {
        if (value == null) {
            throw notFound(message);
        }
        return value;
    }

    // ================================================================ request parsing

    private <T> T body(Request r, Class<T> type) {
        return parse(r, type);
    }

    private <T> T parse(Request r, java.lang.reflect.Type type) {
        if (isEmpty(r.body)) {
            throw bad("Data tidak boleh kosong");
        }
        try {
            T value = gson.fromJson(r.body, type);
            if (value == null) {
                throw bad("Data tidak boleh kosong");
            }
            return value;
        } catch (JsonSyntaxException e) {
            throw bad("Format data tidak valid");
        }
    }

    private JsonObject jsonBody(Request r) {
        if (isEmpty(r.body)) {
            throw bad("Data tidak boleh kosong");
        }
        try {
            JsonElement element = new JsonParser().parse(r.body);
            if (!element.isJsonObject()) {
                throw bad("Format data tidak valid");
            }
            return element.getAsJsonObject();
        } catch (JsonSyntaxException e) {
            throw bad("Format data tidak valid");
        }
    }

    /** A member by name, ignoring case. */
    private static JsonElement member(JsonObject object, String name) {
        JsonElement exact = object.get(name);
        if (exact != null) {
            return exact;
        }
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static boolean has(JsonObject object, String name) {
        JsonElement e = member(object, name);
        return e != null && !e.isJsonNull();
    }

    private static String str(JsonObject object, String name) {
        JsonElement e = member(object, name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double dbl(JsonObject object, String name) {
        JsonElement e = member(object, name);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (RuntimeException ex) {
            throw bad("Nilai " + name + " tidak valid");
        }
    }

    private static UUID uuid(JsonObject object, String name) {
        String value = str(object, name);
        return isEmpty(value) ? null : uuidValue(value, name);
    }

    private Date date(JsonObject object, String name) {
        JsonElement e = member(object, name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        try {
            return gson.fromJson(e, Date.class);
        } catch (RuntimeException ex) {
            throw bad("Tanggal " + name + " tidak valid");
        }
    }

    private static UUID uuidValue(String value, String name) {
        try {
            return UUID.fromString(value.trim());
        } catch (IllegalArgumentException e) {
            throw bad("Parameter " + name + " tidak valid");
        }
    }

    private static UUID uuidQuery(Request r, String name, boolean required) {
        String value = r.query(name);
        if (isEmpty(value) || "null".equals(value)) {
            if (required) {
                throw bad("Parameter " + name + " harus diisi");
            }
            return null;
        }
        return uuidValue(value, name);
    }

    /** A path id; one that isn't an id names nothing, so 404. */
    private static UUID uuidPath(Request r, String name) {
        try {
            return UUID.fromString(r.pathParam(name));
        } catch (IllegalArgumentException | NullPointerException e) {
            throw notFound("Data tidak ditemukan");
        }
    }

    private static int intValue(String value, String name) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw bad("Parameter " + name + " tidak valid");
        }
    }

    private static <E extends Enum<E>> E enumValue(Class<E> type, String value, E fallback, String message) {
        if (isEmpty(value)) {
            return fallback;
        }
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(value.trim())) {
                return constant;
            }
        }
        throw bad(message);
    }

    private static byte[] decode(String base64, String message) {
        try {
            return Base64.getMimeDecoder().decode(base64.trim());
        } catch (IllegalArgumentException e) {
            throw bad(message);
        }
    }

    private static void setDouble(Object target, String field, double value) {
        try {
            target.getClass().getField(field).setDouble(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ================================================================ answers and formats

    private Reply json(Object value) {
        return Reply.json(gson, value);
    }

    private static Reply ok() {
        return Reply.empty(200);
    }

    private Reply grid(Request r, List<?> items) {
        String page = r.query("page");
        String max = r.query("max");
        return json(TitanViews.grid(items, r.query("search"), r.query("order"),
                isEmpty(page) ? 1 : intValue(page, "page"), isEmpty(max) ? 0 : intValue(max, "max")));
    }

    private static <T> List<T> mutable(List<T> list) {
        return list == null ? new ArrayList<>() : (list instanceof ArrayList ? list : new ArrayList<>(list));
    }

    private static boolean containsIgnoreCase(List<String> values, String value) {
        for (String v : values) {
            if (v.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** "PREFIX/yyMM/NNNN", numbered on within the month. */
    private String nextNumber(String prefix, Class<?> type) {
        String head = prefix + "/" + new SimpleDateFormat("yyMM", Locale.ROOT).format(new Date()) + "/";
        int count = 0;
        for (Object record : store.all(type)) {
            String no = record instanceof MainExpenseGroup ? ((MainExpenseGroup) record).TransactionNo
                    : record instanceof OrderDocumentFee ? ((OrderDocumentFee) record).TransactionNo : null;
            if (no != null && no.startsWith(head)) {
                count++;
            }
        }
        return head + String.format(Locale.ROOT, "%04d", count + 1);
    }

    static String rupiah(double value) {
        return "Rp " + number(value);
    }

    static String number(double value) {
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(new Locale("in", "ID"))).format(value);
    }
}
